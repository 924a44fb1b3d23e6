/*
 * Routes clicks from list rows and dialog buttons across the app into one handler, with the
 * integer action given at construction choosing the behaviour. The host is either an activity or
 * an adapter (MultiItemAdapter, RecordAdapter, ImageLoadTask) whose screen is reached through its
 * host, owner or context field, and payload is the clicked item, a dialog to dismiss, or a
 * TextView to read. Most cases either hand a selection back to the calling screen with setResult
 * and finish, or start a follow-up screen carrying the item as an extra. Each branch casts host
 * and payload to the types its action expects, so a non-null host or payload of the wrong type
 * throws ClassCastException when clicked.
 */
package adapters;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import v3.BankInfo;
import network.ApiRequest;
import app.listeners2.CommissionDetails;
import app.listeners2.CommissionInfo;
import app.core.ApiUrls;
import app.core.AppUtils;
import core.CircleItem;
import app.core.CustomerBankItem;
import core.DthPackage;
import app.core.NotificationItem;
import core.OfferItem;
import app.core.OperatorItem;
import core.PackageItem;
import app.core.PlanInfo;
import app.core.StateItem;
import app.core.TransactionDetail;
import v3.Beneficiary;
import app.handlers.MultiTypeHandler;
import app.adapter.MemberListAdapter;
import app.adapter.RecordAdapter;
import util.InputUtils;

import com.dalrorex.OffersActivity;
import com.dalrorex.R;
import com.dalrorex.add_money.AddMoneyMenu1;
import com.dalrorex.add_money.AddMoneyPaymentOption1;
import com.dalrorex.add_money.FundRequest;
import com.dalrorex.add_money.upi_intent.UPIIntentPayment;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSTransactionHistory;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSTransactionHistoryDetails;
import com.dalrorex.banking.aeps.pay2new.Pay2NewSelectBank;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMT;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.dalrorex.home.MobilePrepaid;
import com.dalrorex.home.MobileToDTHID;
import com.dalrorex.home.SelectBillingUnit;
import com.dalrorex.home.SelectCircle;
import com.dalrorex.home.SelectDTHBoxPackage;
import com.dalrorex.home.SelectOTTPlan;
import com.dalrorex.home.SelectOperator;
import com.dalrorex.home.SelectSetTopBox;
import com.dalrorex.home.SelectState;
import com.dalrorex.home.Service;
import com.dalrorex.reports.MemberProfitReport;
import com.dalrorex.reports.MemberReport;
import com.dalrorex.reports.MemberTransactionHistory;
import com.dalrorex.reports.MemberTransactionHistoryDetails;
import com.dalrorex.reports.TransactionReport;
import com.dalrorex.reports.WalletTopup;
import com.dalrorex.settings.AddBank;
import com.dalrorex.settings.CustomerBanks;
import com.dalrorex.settings.DTHCustomerCare;
import com.dalrorex.settings.Dispute;
import com.dalrorex.settings.DisputeSummary;
import com.dalrorex.settings.DownlinePackages;
import com.dalrorex.settings.MyCommission;
import com.dalrorex.settings.SetPackages;
import com.dalrorex.settings.ViewPackageCommission;
import com.dalrorex.settings.ViewPackageServices;
import com.dalrorex.ui.HomeFragment;
import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;

public final class MultiClickListener implements View.OnClickListener {
    // Selects which click behaviour this listener runs; host and payload depend on it.
    public final int action;
    /**
     * The object the click acts on: an activity, or an adapter or task whose owning screen is
     * reached through its own fields; its type depends on action.
     */
    public final Object host;
    /**
     * The data for this click: the bound list item, a dialog, a TextView, a String or a map, again
     * depending on action.
     */
    public final Object payload;

    /**
     * Stores the three values unchanged; a separate instance is built for each row or dialog
     * button, so the payload stays tied to the view it was set on.
     */
    public MultiClickListener(int action, Object host, Object payload) {
        this.action = action;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        // Each case reads only host and payload, so the same listener can be attached to several
        // views; an action with no case of its own falls through to the delete-confirmation dialog
        // in default.
        switch (action) {
            case 0: {
                // The dialog is dismissed before the activity finishes, so the activity's window
                // is not closed while a dialog it owns is still showing.
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) payload;
                dialog.dismiss();
                ((MobilePrepaid) host).finish();
                break;
            }
            case 1: {
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) payload;
                dialog.dismiss();
                ((MobileToDTHID) host).finish();
                break;
            }
            case 2: {
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                // The Service component on a result intent is never launched; setResult only
                // delivers the extras to whichever screen started this picker.
                Intent intent = new Intent((SelectBillingUnit) adapter.context, Service.class);
                intent.putExtra("UnitID", ((NamedItem) payload).name);
                Activity activity = (SelectBillingUnit) adapter.host;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            case 3: {
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                Intent intent = new Intent((SelectCircle) adapter.context, Service.class);
                CircleItem model = (CircleItem) payload;
                // The caller gets both the circle id and its display name, so it does not need to
                // look the name up again.
                intent.putExtra("CircleID", model.id);
                intent.putExtra("CircleName", model.name);
                Activity activity = (SelectCircle) adapter.host;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            case 4: {
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                Intent intent = new Intent((SelectDTHBoxPackage) adapter.context, Service.class);
                DthPackage model = (DthPackage) payload;
                intent.putExtra("Name", model.name);
                intent.putExtra("Amount", model.amount);
                intent.putExtra("Key", model.key);
                intent.putExtra("Description", model.description);
                Activity activity = (SelectDTHBoxPackage) adapter.host;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            case 5: {
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                Intent intent = new Intent((SelectOTTPlan) adapter.context, Service.class);
                // The whole PlanInfo is passed as one extra, which requires it to be Parcelable or
                // Serializable.
                intent.putExtra("Plan", (PlanInfo) payload);
                Activity activity = (SelectOTTPlan) adapter.host;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            case 6: {
                OperatorItem operatorItem = (OperatorItem) payload;
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                Intent intent;
                if (((SelectOperator) adapter.host).isStateView && ((SelectOperator) adapter.host).changeOperator) {
                    intent = new Intent(((SelectOperator) adapter.host), SelectState.class);
                } else {
                    intent = new Intent(((SelectOperator) adapter.host), Service.class);
                }
                intent.putExtra("OperatorID", operatorItem.id);
                intent.putExtra("OperatorName", operatorItem.name);
                intent.putExtra("ServiceStatus", ((SelectOperator) adapter.host).serviceStatus);
                // Returning a result is used when changing operator or when no ServiceStatus came
                // in; only a fresh selection with a known service opens the next screen and leaves
                // this picker on the back stack.
                if (((SelectOperator) adapter.host).changeOperator || ((SelectOperator) adapter.host).serviceStatus == null) {
                    ((SelectOperator) adapter.host).setResult(Activity.RESULT_OK, intent);
                    ((SelectOperator) adapter.host).finish();
                } else {
                    ((SelectOperator) adapter.host).startActivity(intent);
                }
                break;
            }
            case 7: {
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                Intent intent = new Intent((SelectSetTopBox) adapter.context, Service.class);
                SetTopBoxItem model = (SetTopBoxItem) payload;
                intent.putExtra("Name", model.name);
                intent.putExtra("BoxID", model.boxId);
                Activity activity = (SelectSetTopBox) adapter.host;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            case 8: {
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                // The chosen state is forwarded to the operator picker together with isStateView
                // true, which is what makes case 6 in that picker check changeOperator.
                Intent intent = new Intent((SelectState) adapter.context, SelectOperator.class);
                SelectState activity = (SelectState) adapter.host;
                intent.putExtra("ServiceStatus", activity.serviceStatus);
                intent.putExtra("StateID", ((StateItem) payload).stateId);
                intent.putExtra("isStateView", true);
                intent.putExtra("changeOperator", activity.changeOperator);
                // When changing operator, the operator picker is started for a result under
                // request code 8888, so the choice it returns through case 6 comes back to this
                // state screen; otherwise it is started normally.
                if (activity.changeOperator) {
                    activity.startActivityForResult(intent, 8888);
                } else {
                    activity.startActivity(intent);
                }
                break;
            }
            case 9: {
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) payload;
                dialog.dismiss();
                ((Service) host).finish();
                break;
            }
            case 10: {
                MemberListAdapter adapter = (MemberListAdapter) host;
                // The trimmed number is stored on the adapter before the permission check, so the
                // value stays on the adapter while the permission prompt is shown.
                adapter.filterText = ((TextView) payload).getText().toString().trim();
                MemberReport activity = adapter.report;
                // The call is placed only when CALL_PHONE is already granted; otherwise the
                // permission is requested with code 6479 and this click places no call.
                if (androidx.core.content.ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                        androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 6479);
                    } else {
                        androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 6479);
                    }
                } else {
                    String number = adapter.filterText;
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The stored digits are prefixed, so a filterText of "9876543210" becomes the
                    // URI tel:+919876543210.
                    intent.setData(Uri.parse("tel:+91" + number));
                    adapter.report.startActivity(intent);
                }
                break;
            }
            case 11: {
                TransactionDetail item = (TransactionDetail) payload;
                RecordAdapter adapter = ((RecordAdapter) host);
                Intent intent;
                // The report flags are checked in order and the first one set wins: profit report,
                // wallet top-up, downline (does nothing), set packages, and otherwise the plain
                // details screen.
                if (((MemberTransactionHistory) adapter.owner).isProfitReport) {
                    intent = new Intent(adapter.context, MemberProfitReport.class);
                    intent.putExtra("Details", item);
                    ((MemberTransactionHistory) adapter.owner).startActivity(intent);
                } else if (((MemberTransactionHistory) adapter.owner).isWalletTopupReport) {
                    intent = new Intent(adapter.context, WalletTopup.class);
                    intent.putExtra("Details", item);
                    ((MemberTransactionHistory) adapter.owner).startActivity(intent);
                } else if (((MemberTransactionHistory) adapter.owner).isMyDownlineReport) {
                    // Downline report rows open nothing.
                } else if (((MemberTransactionHistory) adapter.owner).isSetPackages) {
                    intent = new Intent(adapter.context, SetPackages.class);
                    // Unlike the other branches, the item is sent under the key "Member" rather
                    // than "Details".
                    intent.putExtra("Member", item);
                    ((MemberTransactionHistory) adapter.owner).startActivity(intent);
                } else {
                    intent = new Intent(adapter.context, MemberTransactionHistoryDetails.class);
                    intent.putExtra("Details", item);
                    ((MemberTransactionHistory) adapter.owner).startActivity(intent);
                }
                break;
            }
            case 12: {
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                // The clipboard is fetched from the report activity, and the TextView's trimmed
                // text is copied as plain text labelled "Operator Reference".
                ClipboardManager clipboard = (ClipboardManager) ((TransactionReport) adapter.host).getSystemService(Context.CLIPBOARD_SERVICE);
                String operatorReference = ((TextView) payload).getText().toString().trim();
                ClipData clip = ClipData.newPlainText("Operator Reference", operatorReference);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(((TransactionReport) adapter.context), "Text copied to clipboard.", Toast.LENGTH_LONG).show();
                break;
            }
            case 13: {
                CustomerBankItem bankItem = (CustomerBankItem) payload;
                MultiItemAdapter bankAdapter = ((MultiItemAdapter) host);
                CustomerBanks customerBanks = ((CustomerBanks) bankAdapter.host);
                Intent intent = new Intent(customerBanks, AddBank.class);
                intent.putExtra("Bank", bankItem);
                // The isEdit flag and request code 1111 let AddBank open prefilled with this bank
                // and report back to CustomerBanks when it finishes.
                intent.putExtra("isEdit", true);
                ((CustomerBanks) bankAdapter.host).startActivityForResult(intent, 1111);
                break;
            }
            case 14: {
                String mobileNumber = ((TextView) payload).getText().toString().trim();
                RecordAdapter recordAdapter = ((RecordAdapter) host);
                // The number is cached on the adapter first, and the call branch reads it back
                // from cachedFilter instead of from the view.
                recordAdapter.cachedFilter = mobileNumber;
                if (androidx.core.content.ContextCompat.checkSelfPermission(((DTHCustomerCare) recordAdapter.owner), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(((DTHCustomerCare) recordAdapter.owner), Manifest.permission.CALL_PHONE)) {
                        androidx.core.app.ActivityCompat.requestPermissions(((DTHCustomerCare) recordAdapter.owner), new String[]{Manifest.permission.CALL_PHONE}, 6479);
                    } else {
                        androidx.core.app.ActivityCompat.requestPermissions(((DTHCustomerCare) recordAdapter.owner), new String[]{Manifest.permission.CALL_PHONE}, 6479);
                    }
                } else {
                    String number = (String) recordAdapter.cachedFilter;
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // No prefix is added here, so the number is dialled exactly as the row shows
                    // it, for example "1800123" becomes tel:1800123.
                    intent.setData(Uri.parse("tel:" + number));
                    ((DTHCustomerCare) recordAdapter.owner).startActivity(intent);
                }
                break;
            }
            case 15: {
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) payload;
                dialog.dismiss();
                Activity activity = ((Dispute) host);
                // The DisputeSummary component is never started; the intent only carries RESULT_OK
                // back to the screen that opened Dispute.
                activity.setResult(Activity.RESULT_OK, new Intent(activity, DisputeSummary.class));
                activity.finish();
                break;
            }
            case 16: {
                PackageItem pkg = (PackageItem) payload;
                MultiItemAdapter multiAdapter = ((MultiItemAdapter) host);
                // Opens the services of the tapped package; the package travels as the "Package"
                // extra.
                Intent intent = new Intent(((DownlinePackages) multiAdapter.host), ViewPackageServices.class);
                intent.putExtra("Package", pkg);
                ((DownlinePackages) multiAdapter.host).startActivity(intent);
                break;
            }
            case 17: {
                CommissionInfo commissionInfo = (CommissionInfo) payload;
                HashMap<String, String> commission_map = new HashMap<>();
                // The commission row's extraInfo is encrypted with AppUtils.encrypt and posted as
                // details_id; the MyCommission screen is passed as the first two arguments and the
                // adapter as another.
                commission_map.put("details_id", AppUtils.encrypt(commissionInfo.extraInfo));
                RecordAdapter rAdapter = ((RecordAdapter) host);
                new ApiRequest(((MyCommission) rAdapter.owner), ((MyCommission) rAdapter.owner), ApiUrls.COMMISSION_DETAILS, commission_map, rAdapter, true).execute();
                break;
            }
            case 18: {
                CommissionDetails details = (CommissionDetails) payload;
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                ViewPackageCommission commission = ((ViewPackageCommission) adapter.host);
                HashMap<String, String> cDetails = new HashMap<>();
                cDetails.put("details_id", AppUtils.encrypt(details.extraInfo));
                // Same request as case 17, but the screen comes from a MultiItemAdapter's host
                // instead of a RecordAdapter's owner.
                new ApiRequest(commission, commission, ApiUrls.COMMISSION_DETAILS, cDetails, adapter, true).execute();
                break;
            }
            case 19: {
                NotificationItem item = (NotificationItem) payload;
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                Intent intent = new Intent(((ViewPackageServices) adapter.context), ViewPackageCommission.class);
                // The tapped service goes as ServiceStatus and the package selected on the current
                // screen as Package, so the commission screen receives both.
                intent.putExtra("ServiceStatus", item);
                intent.putExtra("Package", ((ViewPackageServices) adapter.host).selectedPackage);
                ((ViewPackageServices) adapter.host).startActivity(intent);
                break;
            }
            case 20: {
                ImageLoadTask imageLoadTask = (ImageLoadTask) host;
                Uri uri = null;
                try {
                    // The link stored on the image task is opened with ACTION_VIEW; if parsing or
                    // starting fails, the exception is printed and the dialog stays open, since
                    // dismiss comes after startActivity.
                    uri = Uri.parse((String) imageLoadTask.argument);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ((HomeFragment) imageLoadTask.owner).startActivity(intent);
                    androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) payload;
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 22: {
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                Activity impactivity = ((OffersActivity) adapter.host);
                OfferItem item = (OfferItem) payload;
                // offerType picks the action within an offer, and type picks the kind of offer.
                String status = item.offerType;
                String subscription = item.type;
                Integer one = 1;
                // A type of "1" opens the add-money menu directly; any other type goes on only if
                // InputUtils.isValid(2, type) returns true.
                if (subscription.equals(one.toString())) {
                    Intent ads_sub_intent = new Intent(((OffersActivity) adapter.context), AddMoneyMenu1.class);
                    impactivity.startActivity(ads_sub_intent);
                } else if (InputUtils.isValid(2, subscription)) {
                    // Offer types "1" and "2" open a service screen; for example serviceId "1"
                    // opens MobilePrepaid, and any other serviceId opens SelectOperator with the
                    // built NotificationItem as ServiceStatus. Type "3" does nothing.
                    if (status.equals("1") || status.equals("2")) {
                        // A NotificationItem is built from the offer's service fields with an
                        // empty third string argument, so the target screen gets the same
                        // ServiceStatus extra it would get from a normal service selection.
                        NotificationItem notificationItem = new NotificationItem(item.service, true, item.serviceId, "", item.offerType);
                        Intent intent;
                        if (item.serviceId.equals(one.toString())) {
                            intent = new Intent(((OffersActivity) adapter.context), MobilePrepaid.class);
                        } else {
                            intent = new Intent(((OffersActivity) adapter.context), SelectOperator.class);
                        }
                        intent.putExtra("ServiceStatus", notificationItem);
                        impactivity.startActivity(intent);
                    } else if (status.equals("3")) {
                    }
                }
                break;
            }
            case 23: {
                NotificationItem item = (NotificationItem) payload;
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                AddMoneyMenu1 admactivity = ((AddMoneyMenu1) adapter.context);
                AddMoneyMenu1 impactivity = ((AddMoneyMenu1) adapter.host);
                // The branch is chosen by InputUtils.isValid(30, notificationId): when true it
                // opens FundRequest, otherwise it opens the payment options with the item as
                // ServiceStatus.
                if (InputUtils.isValid(30, item.notificationId)) {
                    Intent intent_fr = new Intent(admactivity, FundRequest.class);
                    impactivity.startActivity(intent_fr);
                    // Both branches finish the menu, so pressing back from the next screen skips
                    // it.
                    impactivity.finish();
                } else {
                    Intent addmoneyintent = new Intent(admactivity, AddMoneyPaymentOption1.class);
                    addmoneyintent.putExtra("ServiceStatus", item);
                    impactivity.startActivity(addmoneyintent);
                    impactivity.finish();
                }
                break;
            }
            case 24: {
                // The payload is a string map from a payment-option row; keys that are absent give
                // null values from get.
                HashMap<String, String> paymentOption = (HashMap<String, String>) payload;
                String upiIntent = paymentOption.get("operator_id");
                String operatorRemark = paymentOption.get("operator_remark");
                String minAmount = paymentOption.get("min_amount");
                String maxAmount = paymentOption.get("max_amount");
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                // Only options for which InputUtils.isValid(1258, operator_id) returns true open
                // the UPI intent screen, which receives the option's min_amount and max_amount;
                // other options do nothing here.
                if (InputUtils.isValid(1258, upiIntent)) {
                    AddMoneyPaymentOption1 payoptic = ((AddMoneyPaymentOption1) adapter.context);
                    Intent payintent = new Intent(payoptic, UPIIntentPayment.class);
                    payintent.putExtra("min_amount", minAmount);
                    payintent.putExtra("max_amount", maxAmount);
                    ((AddMoneyPaymentOption1) adapter.host).startActivity(payintent);
                }
                break;
            }
            case 25: {
                String rrn = (String) payload;
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                Intent intent = new Intent(((Pay2NewAEPSTransactionHistory) adapter.context), Pay2NewAEPSTransactionHistoryDetails.class);
                // Only the transaction's rrn string is passed, so the details screen works from
                // that string alone.
                intent.putExtra("Transaction", rrn);
                ((Pay2NewAEPSTransactionHistory) adapter.host).startActivity(intent);
                break;
            }
            case 26: {
                BankInfo bankInfo = (BankInfo) payload;
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                // The selected bank is returned as a result to the screen that opened the bank
                // picker; the component on the intent is not launched.
                Intent intent = new Intent(((Pay2NewSelectBank) adapter.host), Pay2NewAEPSActivity.class);
                intent.putExtra("Bank", bankInfo);
                ((Pay2NewSelectBank) adapter.host).setResult(Activity.RESULT_OK, intent);
                ((Pay2NewSelectBank) adapter.host).finish();
                break;
            }
            case 27: {
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) payload;
                dialog.dismiss();
                ((Pay2NewDMT) host).amountLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 28: {
                Beneficiary beneficiary = (Beneficiary) payload;
                RecordAdapter recordAdapter = ((RecordAdapter) host);
                Intent intent = new Intent(((Pay2NewDMTBeneficiaries) recordAdapter.owner), Pay2NewDMT.class);
                intent.putExtra("Beneficiary", beneficiary);
                // The mobile number and reference key are copied from the beneficiaries screen's
                // views into the intent, so the transfer screen receives them along with the
                // Beneficiary.
                InputUtils.putTextExtra(((Pay2NewDMTBeneficiaries) recordAdapter.owner).mobileView, intent, "MobileNumber");
                InputUtils.putTextExtra(((Pay2NewDMTBeneficiaries) recordAdapter.owner).referenceKeyView, intent, "referenceKey");
                ((Pay2NewDMTBeneficiaries) recordAdapter.owner).startActivity(intent);
                break;
            }
            default: {
                RecordAdapter recordAdapter = ((RecordAdapter) host);
                // The default branch expects a RecordAdapter owned by the beneficiaries screen;
                // any other host or owner throws ClassCastException here.
                androidx.appcompat.app.AppCompatActivity activity = (Pay2NewDMTBeneficiaries) recordAdapter.owner;
                dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder alert;
                alert = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(activity);
                alert.setTitle(activity.getResources().getString(R.string.confirmation));
                alert.setMessage(activity.getResources().getString(R.string.are_you_sure_you_want_to_delete));
                // The delete button gets this listener with code 8, so its handler can read the
                // same host and payload; the cancel button gets a separate handler with code 14.
                alert.setPositiveButton(activity.getResources().getString(R.string.delete), R.drawable.ic_baseline_delete_24, new DialogButtonListener(this, 8));
                alert.setNegativeButton(activity.getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new MultiTypeHandler(14));
                dev.shreyaspatil.MaterialDialog.MaterialDialog dialog = alert.build();
                // The animation view is only available after build, so its scale type is set
                // between build and show.
                dialog.getAnimationView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                dialog.show();
                break;
            }
        }
    }
}
