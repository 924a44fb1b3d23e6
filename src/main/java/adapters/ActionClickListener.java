/*
 * Routes clicks from many screens through one listener: the int index chosen at construction
 * selects a switch branch, and that branch casts holder to the screen type it expects. Most
 * branches open a search field or a drop-down on that screen. Others start a screen, take a
 * picture, send the forgot-PIN request, finish an app update or open a birth-date picker. A holder
 * that does not match its index fails with a ClassCastException only when the view is clicked.
 */
package adapters;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import network.ApiRequest;
import app.core.ApiUrls;
import config.AppLinks;
import app.handlers.ValidationUtils;
import util.InputUtils;

import com.dalrorex.ForgotPIN;
import com.dalrorex.HomeActivity;
import com.dalrorex.LoginActivity;
import com.dalrorex.R;
import com.dalrorex.UserRegistration;
import com.dalrorex.WebViewActivity;
import com.dalrorex.banking.aeps.pay2new.Pay2NewSelectBank;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMT;
import com.dalrorex.home.SelectBillingUnit;
import com.dalrorex.home.SelectCircle;
import com.dalrorex.home.SelectDTHBoxPackage;
import com.dalrorex.home.SelectOperator;
import com.dalrorex.home.SelectSetTopBox;
import com.dalrorex.home.SelectState;
import com.dalrorex.home.SelectVIPNumber;
import com.dalrorex.profile.CameraActivity;
import com.dalrorex.reports.MemberReport;
import com.dalrorex.reports.MemberTransactionHistory;
import com.dalrorex.settings.AddBank;
import com.dalrorex.settings.CustomerBanks;
import com.dalrorex.settings.Dispute;
import com.dalrorex.settings.DisputeSummary;
import com.dalrorex.settings.FundTransfer;
import com.dalrorex.settings.MobileVerification;
import com.dalrorex.settings.Support;
import com.otaliastudios.cameraview.CameraView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; the cases handled are 0–8, 10, 11, 13–18 and 23–27, and every
     * other value falls to the default branch.
     */
    public final int index;
    /**
     * Must be an instance of the type the chosen case casts to; case 7 expects a MultiItemAdapter
     * rather than an activity.
     */
    public final Object holder;

    public ActionClickListener(Object holder, int i) {
        index = i;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Cases are not listed in numeric order; the switch dispatches on the value, so reordering
        // them changes nothing.
        switch (index) {
            case 1:
                SelectCircle selectCircleActivity = (SelectCircle) this.holder;
                // onActionViewExpanded opens the search field as though its icon had been tapped;
                // most other search cases below repeat this for their own screen.
                selectCircleActivity.searchView.onActionViewExpanded();
                break;
            case 5:
                SelectState selectStateActivity = (SelectState) this.holder;
                selectStateActivity.searchView.onActionViewExpanded();
                break;
            case 2:
                SelectDTHBoxPackage selectDTHPackageActivity = (SelectDTHBoxPackage) this.holder;
                selectDTHPackageActivity.searchView.onActionViewExpanded();
                break;
            case 3:
                SelectOperator selectOperatorActivity = (SelectOperator) this.holder;
                selectOperatorActivity.searchView.onActionViewExpanded();
                break;
            case 4:
                SelectSetTopBox selectSetTopBoxActivity = (SelectSetTopBox) this.holder;
                selectSetTopBoxActivity.searchView.onActionViewExpanded();
                break;
            case 6:
                SelectVIPNumber selectVIPNumberActivity = (SelectVIPNumber) this.holder;
                selectVIPNumberActivity.searchView.onActionViewExpanded();
                break;
            case 0:
                SelectBillingUnit selectBillingUnitActivity = (SelectBillingUnit) this.holder;
                selectBillingUnitActivity.searchView.onActionViewExpanded();
                break;
            case 7:
                MultiItemAdapter viewHolder = (MultiItemAdapter) this.holder;
                // The adapter's context must be a SelectVIPNumber activity, because both the
                // Intent and startActivity use it as that type.
                SelectVIPNumber context = (SelectVIPNumber) viewHolder.context;
                intent = new Intent(context, Support.class);
                ((SelectVIPNumber) viewHolder.context).startActivity(intent);
                break;
            case 8:
                CameraActivity cameraActivity = (CameraActivity) this.holder;
                // Captures a picture from the camera view owned by the camera screen.
                cameraActivity.cameraView.takePicture();
                break;
            case 10:
                MemberReport intentActivity = (MemberReport) this.holder;
                intentActivity.searchView.onActionViewExpanded();
                break;
            case 11:
                MemberTransactionHistory intentActivity1 = (MemberTransactionHistory) this.holder;
                intentActivity1.searchView.onActionViewExpanded();
                break;
            case 13:
                AddBank intentActivity2 = (AddBank) this.holder;
                intentActivity2.accountTypeInput.showDropDown();
                break;
            case 14:
                CustomerBanks addBankActivity = (CustomerBanks) this.holder;
                android.content.Intent intentActivity3 = new Intent(addBankActivity, AddBank.class);
                // Request code 1111 comes back to CustomerBanks with the AddBank result, so that
                // screen can tell this request apart from others.
                addBankActivity.startActivityForResult(intentActivity3, 1111);
                break;
            case 15:
                Dispute intentActivity4 = (Dispute) this.holder;
                intentActivity4.etIssue.showDropDown();
                break;
            case 16:
                DisputeSummary summaryActivity = (DisputeSummary) this.holder;
                Intent disputeIntent = new Intent(summaryActivity, Dispute.class);
                // Copies the summary's isDMT flag to the Dispute screen; request code 1234 returns
                // its result to the summary screen.
                disputeIntent.putExtra("isDMT", summaryActivity.isDMT);
                summaryActivity.startActivityForResult(disputeIntent, 1234);
                break;
            case 17:
                FundTransfer intentActivity5 = (FundTransfer) this.holder;
                intentActivity5.searchView.onActionViewExpanded();
                break;
            case 18:
                MobileVerification intentActivity6 = (MobileVerification) this.holder;
                android.content.Intent tncIntent = new Intent(intentActivity6, WebViewActivity.class);
                // The title is resolved from string resources on each click; case 25 builds the
                // same terms intent from the login screen.
                tncIntent.putExtra("Title",intentActivity6.getResources().getString(R.string.terms_and_conditions));
                tncIntent.putExtra("Url", AppLinks.termsUrl);
                intentActivity6.startActivity(tncIntent);
                break;
            case 23:
                // The forgot-PIN request is sent with an empty parameter map, and the ForgotPIN
                // activity fills three argument positions of ApiRequest.
                HashMap<String,String> data_one = new HashMap<>();
                ForgotPIN intentActivity7 = (ForgotPIN) this.holder;
                new ApiRequest(intentActivity7, intentActivity7, ApiUrls.forgotPinUrl, data_one, intentActivity7, true).execute();
                break;
            case 24:
                HomeActivity mainActivity = (HomeActivity) this.holder;
                // completeUpdate on the Play Core AppUpdateManager installs an in-app update that
                // has already been downloaded, which restarts the app.
                mainActivity.getAppUpdateManager().completeUpdate();
                break;
            case 25:
                LoginActivity intentActivity8 = (LoginActivity) this.holder;
                intent = new Intent(intentActivity8, WebViewActivity.class);
                intent.putExtra("Title", intentActivity8.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", AppLinks.termsUrl);
                intentActivity8.startActivity(intent);
                break;
            case 26:
                UserRegistration intentActivity9 = (UserRegistration) this.holder;
                int DialogId = UserRegistration.stepIdle;
                // The calendar starts at the current date; a non-empty birth-date field replaces
                // it, so the picker opens on the date already entered.
                Calendar calendar = Calendar.getInstance();
                if (!ValidationUtils.textEquals(intentActivity9.birthDateInput, "")) {
                    Date date = null;
                    try {
                        String dob = intentActivity9.birthDateInput.getText().toString().trim();
                        // The entry must be in dd/MM/yyyy; for example "07/03/1990" yields year
                        // 1990, month index 2 and day 7.
                        SimpleDateFormat sdFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                        date = sdFormat1.parse(dob);
                    } catch (ParseException e) {
                        // A malformed entry takes its date from InputUtils.handleParseError
                        // instead of aborting the click.
                        date = InputUtils.handleParseError(e);
                    }
                    calendar.setTime(date);
                }
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, which is the same convention DatePickerDialog
                // uses, so no adjustment is needed.
                int month = calendar.get(Calendar.MONTH);
                int date1 = calendar.get(Calendar.DATE);
                // The chosen date goes to a DateSetListener built with the registration screen and
                // index 4.
                DatePickerDialog mDialog = new DatePickerDialog(intentActivity9, new DateSetListener(intentActivity9, 4), year,
                        month, date1);
                // Showing the dialog is left to InputUtils.showDatePicker, which receives the
                // inner DatePicker as well as the dialog.
                InputUtils.showDatePicker(mDialog.getDatePicker(), mDialog);
                break;
            case 27:
                Pay2NewSelectBank fragmentActivity = (Pay2NewSelectBank) this.holder;
                fragmentActivity.searchView.onActionViewExpanded();
                break;
            default:
                // Handles every unlisted index, for example 9, 12, 19–22 or 28 and above, so the
                // holder must then be a Pay2NewDMT.
                Pay2NewDMT dmtActivity = (Pay2NewDMT) this.holder;
                dmtActivity.txtMode.showDropDown();
                break;
        }
    }

}
