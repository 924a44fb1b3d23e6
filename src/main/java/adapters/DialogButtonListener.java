/*
 * Routes each click to a screen action chosen by the integer kind, reading host, first and second
 * as whatever that kind needs. Row and button clicks arrive at onClick(View), and material-dialog
 * buttons arrive at onClick(DialogInterface, int), which dismisses the dialog before acting. The
 * same kind number means different things in the two methods. Kinds 13 and 8 pass this object as
 * the ApiRequest listener, so their answers come back to onResponse, which branches on kind again.
 * Every cast is unchecked, so the three objects must match the kind they were built with.
 */
package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.adapter.RecordAdapter;
import app.listeners2.BankAccountItem;
import app.remitter.RetailerCallback;

import com.dalrorex.EnterPIN;
import com.dalrorex.ForgotPassword;
import com.dalrorex.LoginActivity1;
import com.dalrorex.MainActivity;
import com.dalrorex.R;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMT;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTVerificationCode;
import com.dalrorex.home.HeavyRefresh;
import com.dalrorex.home.PlansActivity;
import com.dalrorex.home.SelectBillingUnit;
import com.dalrorex.home.SelectDTHBoxPackage;
import com.dalrorex.home.SelectOTTPlan;
import com.dalrorex.home.SelectSetTopBox;
import com.dalrorex.home.SelectVIPNumber;
import com.dalrorex.home.Service;
import com.dalrorex.banking.onboarding.pay2new.EKYC;
import com.dalrorex.reports.TransactionHistory;

import common.ServiceParameter;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import network.ApiRequest;
import v3.Beneficiary;

// Row and dialog buttons of many screens; the kind picks the screen's action.
// Views: 0 HeavyRefresh's result OK, 1/4 a recent recharge (MobilePrepaid / Service) opens its history,
// 2 a PlansActivity plan is returned, 3 a VIP number is booked, 5 a Service "select" parameter is chosen (its screen or a dialog), 6 a company bank account is shared.
// Dialog buttons: 10 and 24 only close the dialog; 26 MainActivity retries; 29 opens the network settings (MainActivity) or the e-KYC (EKYC);
// 2 exits LoginActivity; 27 exits EnterPIN; 28 exits HomeActivity; 0 EnterPIN goes back to the login
// (or, from Profile's deactivated dialog, to ForgotPassword); 13 verifies the new DMT account;
// 4 confirms a DMT transfer with the PIN; 5 logs out; 23 enrols a fingerprint; 8 deletes a DMT beneficiary.
public final class DialogButtonListener implements View.OnClickListener, AbstractDialog.OnClickListener, ApiResponseListener {
    /**
     * The object acted on, which can be an activity, fragment, adapter or MultiClickListener; its
     * type depends on kind.
     */
    public final Object host;
    /**
     * Kind-specific extra data: for view kind 0 it is the dialog to dismiss, for kind 5 the
     * ServiceParameter, and for kind 6 the BankAccountItem.
     */
    public final Object first;
    /**
     * Kind-specific extra data: for view kind 0 it is the finish flag, for kinds 1 and 4 the
     * recharge id, and for kinds 2, 3 and 6 a TextView.
     */
    public final Object second;
    public final int kind;

    /**
     * Leaves host, first and second null, so it fits only dialog kinds that read none of them,
     * such as 10 and 24, which reach the default branch.
     */
    public DialogButtonListener(int kind) {
        this(null, null, null, kind);
    }

    public DialogButtonListener(Object host, int kind) {
        this(host, null, null, kind);
    }

    public DialogButtonListener(Object host, Object first, Object second, int kind) {
        this.host = host;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                HeavyRefresh activity = (HeavyRefresh) host;
                ((Dialog) first).dismiss();
                // Only the exact string "1" finishes HeavyRefresh; null or any other value just
                // closes the dialog.
                if ("1".equals(second)) {
                    activity.finish();
                }
                break;
            }
            case 1:
            case 4: {
                Activity activity = (Activity) host;
                Intent intent = new Intent(activity, TransactionHistory.class);
                // The cast requires second to be a String or null; the id is the key
                // TransactionHistory receives.
                intent.putExtra("recharge_id", (String) second);
                activity.startActivity(intent);
                break;
            }
            case 2: {
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                // The adapter's context must be the PlansActivity that owns the list, or this cast
                // throws ClassCastException.
                PlansActivity activity = (PlansActivity) adapter.context;
                Intent intent = new Intent(activity, Service.class);
                intent.putExtra("Amount", ((TextView) first).getText().toString().trim());
                intent.putExtra("Description", ((TextView) second).getText().toString().trim());
                // The intent only carries extras back as the result; Service.class plays no part
                // in how that result is delivered.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            case 3: {
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                SelectVIPNumber activity = (SelectVIPNumber) adapter.context;
                Intent intent = new Intent(activity, Service.class);
                // Unlike kind 2, this opens a new Service screen rather than returning a result.
                intent.putExtra("ServiceStatus", activity.serviceStatus);
                intent.putExtra("Number", ((TextView) first).getText().toString().trim());
                intent.putExtra("Amount", ((TextView) second).getText().toString().trim());
                activity.startActivity(intent);
                break;
            }
            case 5: {
                // billing units, set top boxes, their packages and OTT plans are picked on their own screens,
                // whose results Service.onActivityResult reads; other choices come from the parameter's data
                Service service = (Service) host;
                // The operator id is read before the switch, although only cases "4" and "6" send
                // it.
                String operatorId = service.operatorIdText.getText().toString().trim();
                // Switching on a String throws NullPointerException when extraParameter is null.
                switch (((ServiceParameter) first).extraParameter) {
                    case "2":
                        // Each picker has its own request code (9999, 7777, 5555, 1111), which
                        // tells the result handler which choice came back.
                        service.startActivityForResult(new Intent(service, SelectBillingUnit.class), 9999);
                        break;
                    case "4":
                        service.startActivityForResult(new Intent(service, SelectSetTopBox.class).putExtra("OperatorID", operatorId), 7777);
                        break;
                    case "5":
                        service.startActivityForResult(new Intent(service, SelectDTHBoxPackage.class).putExtra("PackageList", service.packageList), 5555);
                        break;
                    case "6":
                        service.startActivityForResult(new Intent(service, SelectOTTPlan.class).putExtra("OperatorID", operatorId), 1111);
                        break;
                    default:
                        chooseParameterValue(service, (ServiceParameter) first, (EditText) second);
                        break;
                }
                break;
            }
            default: {
                // Handles kind 6 and any kind not listed above.
                MultiItemAdapter adapter = (MultiItemAdapter) host;
                BankAccountItem item = (BankAccountItem) first;
                Context context = adapter.context;
                // Builds six lines: bank, holder, account number, account type taken from the
                // row's TextView, IFSC and branch.
                String text = item.bankName
                        + "\n" + item.accountHolderName
                        + "\n" + context.getResources().getString(R.string.account_number) + ": " + item.accountNumber
                        + "\n" + context.getResources().getString(R.string.account_type) + ": " + ((TextView) second).getText()
                        + "\nIFSC: " + item.ifsc
                        + "\n" + context.getResources().getString(R.string.branch) + ": " + item.branch;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser is titled with the bank name so the user picks the app that shares
                // the text.
                context.startActivity(Intent.createChooser(intent, item.bankName));
                break;
            }
        }
    }

    // The choices of a "select" parameter are its data: a JSON array of {"key", "value"} objects or of strings
    public static void chooseParameterValue(final Service service, ServiceParameter parameter, final EditText valueText) {
        final String[] keys;
        final String[] values;
        try {
            // An invalid or null data string throws, and the catch below returns without showing a
            // dialog.
            JSONArray choices = new JSONArray(parameter.data);
            keys = new String[choices.length()];
            values = new String[choices.length()];
            for (int i = 0; i < choices.length(); i++) {
                JSONObject choice = choices.optJSONObject(i);
                // A plain element such as "Gold" in ["Gold","Silver"] becomes both key and value;
                // a missing "key" or "value" gives "".
                keys[i] = choice == null ? choices.getString(i) : choice.optString("key");
                values[i] = choice == null ? choices.getString(i) : choice.optString("value");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new AlertDialog.Builder(service)
                .setTitle(parameter.label)
                .setItems(values, (dialog, which) -> {
                    // Searches the parameter rows for the one whose txtParameter is this EditText,
                    // so the chosen key lands on that same row.
                    for (int i = 0; i < service.parametersLayout.getChildCount(); i++) {
                        View child = service.parametersLayout.getChildAt(i);
                        // The comparison is by identity (==), not equality, so it matches only the
                        // exact view instance.
                        if (child.findViewById(R.id.txtParameter) == valueText) {
                            ((TextView) child.findViewById(R.id.tvParameterID)).setText(keys[which]);
                        }
                    }
                    // The field shows the label. For {"key":"K1","value":"Plan A"} it shows "Plan
                    // A" while tvParameterID holds "K1".
                    valueText.setText(values[which]);
                })
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog first, for every kind including those that reach the default
        // branch.
        dialog.dismiss();
        switch (kind) {
            case 26:
                ((MainActivity) host).initApp();
                break;
            case 29: {
                Activity activity = (Activity) host;
                // Kind 29 is shared by two screens: MainActivity opens the network settings, and
                // any other activity host opens EKYC with request code 9999.
                if (host instanceof MainActivity) {
                    activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } else {
                    activity.startActivityForResult(new Intent(activity, EKYC.class), 9999);
                }
                break;
            }
            case 2:
            case 27:
            case 28:
                ((Activity) host).finishAffinity();
                break;
            case 0:
                // Only EnterPIN logs out; any other host must be a Context and is sent to
                // ForgotPassword while staying logged in.
                if (host instanceof EnterPIN) {
                    EnterPIN activity = (EnterPIN) host;
                    AppUtils.logout(activity);
                    Intent intent = new Intent(activity, LoginActivity1.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to
                    // the signed-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Context context = (Context) host;
                    context.startActivity(new Intent(context, ForgotPassword.class));
                }
                break;
            case 13: {
                Pay2NewDMTAddBeneficiary activity = (Pay2NewDMTAddBeneficiary) host;
                HashMap<String, String> params = new HashMap<>();
                // Each value is encrypted separately before it is sent.
                params.put("remitterMobile", AppUtils.encrypt(activity.remitterMobile));
                params.put("account_number", AppUtils.encrypt(activity.accountNumberInput.getText().toString().trim()));
                params.put("ifsc", AppUtils.encrypt(activity.ifscInput.getText().toString().trim()));
                // Passing this as the listener makes onResponse handle the verification answer
                // under kind 13.
                new ApiRequest(activity, activity, ApiUrls.ACCOUNT_VERIFICATION, params, this, true).execute();
                break;
            }
            case 4: {
                Pay2NewDMT activity = (Pay2NewDMT) host;
                Intent intent = new Intent(activity, EnterPIN.class);
                intent.putExtra("isPay2NewDMT", true);
                // Pay2NewDMT reads the PIN result under request code 9874; the isPay2NewDMT extra
                // tells EnterPIN why it was opened.
                activity.startActivityForResult(intent, 9874);
                break;
            }
            case 5: {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached.
                Activity activity = ((Fragment) host).requireActivity();
                AppUtils.logout(activity);
                Intent intent = new Intent(activity, LoginActivity1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 23:
                ((Activity) host).startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                break;
            case 8: {
                MultiClickListener listener = (MultiClickListener) host;
                // The host chain is this MultiClickListener, its RecordAdapter, and that adapter's
                // owner screen; the listener's payload must be a Beneficiary.
                Pay2NewDMTBeneficiaries activity = (Pay2NewDMTBeneficiaries) ((RecordAdapter) listener.host).owner;
                HashMap<String, String> params = new HashMap<>();
                params.put("beneficiaryId", AppUtils.encrypt(((Beneficiary) listener.payload).id));
                params.put("remitterMobile", AppUtils.encrypt(activity.mobileView.getText().toString().trim()));
                new ApiRequest(activity, activity, ApiUrls.deleteBeneficiaryUrl, params, this, true).execute();
                break;
            }
            default:
                break;
        }
    }

    // The answers of kind 13 (account verification) and kind 8 (beneficiary deletion, confirmed by OTP)
    @Override
    public void onResponse(String data, boolean isError) {
        // Failed requests are dropped here with no message to the user.
        if (isError) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing "status" field throws, and the catch below logs it.
            String status = json.getString("status");
            // Any kind other than 13 is read as a beneficiary deletion answer.
            if (kind == 13) {
                Pay2NewDMTAddBeneficiary activity = (Pay2NewDMTAddBeneficiary) host;
                if (status.equals("1")) {
                    ((RetailerCallback) activity).showVerifyDialog(json.getJSONObject("data").getString("name"));
                } else {
                    AppUtils.showToast(activity, json.getString("message"));
                }
            } else {
                MultiClickListener listener = (MultiClickListener) host;
                Pay2NewDMTBeneficiaries activity = (Pay2NewDMTBeneficiaries) ((RecordAdapter) listener.host).owner;
                // The server message is shown for every status before the status is checked.
                AppUtils.showToast(activity, json.getString("message"));
                // Status "4" opens the code screen with the reference key; status "1" reloads the
                // list; any other status only shows the toast.
                if (status.equals("4")) {
                    JSONObject details = json.getJSONObject("data");
                    Intent intent = new Intent(activity, Pay2NewDMTVerificationCode.class);
                    intent.putExtra("isDelete", true);
                    intent.putExtra("referenceKey", details.getString("referenceKey"));
                    intent.putExtra("beneficiaryId", details.getString("beneficiaryId"));
                    intent.putExtra("mobileNumber", activity.mobileView.getText().toString().trim());
                    // Request code 2222 lets the beneficiaries screen recognise the code screen's
                    // result.
                    activity.startActivityForResult(intent, 2222);
                } else if (status.equals("1")) {
                    activity.loadBeneficiaries();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
