/*
 * Bundles five unrelated callbacks in one class, and each interface method casts the shared target
 * to the type it needs. A chip change picks a bank by chip text, and a string response closes a
 * PaymentRequest's dialog and forwards the trimmed text. A dialog click opens mobile verification,
 * and a network error reports an IP lookup failure. A completed task moves OTP verification on to
 * the forgot-password screen.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Intent;

import com.dalrorex.ForgotPassword;
import com.dalrorex.R;
import com.dalrorex.VerifyMobile;
import com.dalrorex.VerifyOTP;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.dalrorex.banking.onboarding.pay2new.EKYC;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.callback.PaymentRequest;
import app.core.AppUtils;
import app.core.StringCallback;
import v3.BankInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class MultiPurposeCallback implements OnCompleteListener, ChipGroup.OnCheckedChangeListener, Response.ErrorListener, Response.Listener, AbstractDialog.OnClickListener {
    public final int number;
    /**
     * Its required type depends on which callback fires: Pay2NewAEPSActivity for chip changes,
     * PaymentRequest for responses, any AppCompatActivity for dialog clicks, EKYC for errors and
     * VerifyOTP for task completion.
     */
    public Object target;

    public MultiPurposeCallback(Object target, int number) {
        this.number = number;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        Pay2NewAEPSActivity pay2NewAEPSActivity = (Pay2NewAEPSActivity) this.target;
        BankInfo bankInfo = null;
        // ChipGroup reports -1 when no chip is checked, which skips to the reset below that clears
        // the selection and the bank name field.
        if (checkedId != -1) {
            // Matches the chip's visible text against each BankInfo name, and the first match
            // wins; e.g. a chip reading "Bank A" selects the first list entry whose name is "Bank
            // A".
            String chipText = ((Chip) pay2NewAEPSActivity.bankChipGroup.findViewById(checkedId)).getText().toString();
            for (int index = 0; index < pay2NewAEPSActivity.bankList.size(); index++) {
                BankInfo candidate = (BankInfo) pay2NewAEPSActivity.bankList.get(index);
                if (chipText.equals(candidate.name)) {
                    bankInfo = candidate;
                    break;
                }
            }
            // selectedBank is overwritten even when nothing matches, so a chip with no matching
            // entry leaves it null and blanks the field.
            pay2NewAEPSActivity.selectedBank = bankInfo;
            if (bankInfo != null) {
                pay2NewAEPSActivity.bankNameField.setText(bankInfo.name);
                return;
            } else {
                pay2NewAEPSActivity.bankNameField.setText("");
                return;
            }
        }
        pay2NewAEPSActivity.selectedBank = null;
        pay2NewAEPSActivity.bankNameField.setText("");
    }

    @Override
    public void onResponse(Object obj) {
        String str = (String) obj;
        PaymentRequest paymentRequest = (PaymentRequest) this.target;
        Dialog dialog = (Dialog) paymentRequest.dialog;
        // Dismissal is guarded by isShowing, and any exception from dismiss is printed rather than
        // thrown, so the result still reaches the callback.
        if (dialog != null && dialog.isShowing()) {
            try {
                ((Dialog) paymentRequest.dialog).dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((StringCallback) paymentRequest.callback).onStringResult(str.trim());
    }

    @Override
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface paymentRequest, int which) {
        // The dialog is dismissed before the new screen starts, and the current screen is not
        // finished, so going back returns to it.
        paymentRequest.dismiss();
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) this.target;
        activity.startActivity(new Intent(activity, (VerifyMobile.class)));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The failure is shown to the user as a toast and recorded to Crashlytics as two log lines
        // plus the error itself.
        AppUtils.showToast((EKYC) this.target, "Error fetching IP Address.");
        FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
        FirebaseCrashlytics.getInstance().log("IP Address Error");
        FirebaseCrashlytics.getInstance().recordException(error);
    }

    @Override
    public void onComplete(Task task) {
        VerifyOTP verifyOTPActivity = (VerifyOTP) this.target;
        // Among the failures, only invalid credentials (a wrong code) gets a toast, and other
        // failures produce no feedback here.
        if (task.isSuccessful()) {
            Intent intent = new Intent(verifyOTPActivity, (ForgotPassword.class));
            // The mobile number travels under the "MobileNumber" extra, and finish removes the OTP
            // screen from the back stack.
            intent.putExtra("MobileNumber", verifyOTPActivity.mobileNumber);
            verifyOTPActivity.startActivity(intent);
            verifyOTPActivity.finish();
        } else if ((task.getException() instanceof FirebaseAuthInvalidCredentialsException)) {
            AppUtils.showToast(verifyOTPActivity, verifyOTPActivity.getResources().getString(R.string.invalid_code));
        }
    }
}
