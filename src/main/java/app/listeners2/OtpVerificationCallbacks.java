/*
 * Receives Firebase phone-auth events for four verification screens: kind 0 is
 * VerifyFirebaseMobileOTP, 1 is CustomerVerifyMobileOTP, 2 is UserRegVerifyOTP, and any other
 * value is VerifyOTP. When a code is sent, it stores the verification ID and resend token on that
 * screen, shows the countdown row and starts an OtpCountDownTimer. When verification completes, it
 * clears the screen's in-progress flag and signs in through the screen's FirebaseAuth, passing the
 * result to a completion listener. When verification fails, it clears the same flag and shows a
 * toast for two known error types.
 */
package app.listeners2;

import android.view.View;

import com.dalrorex.CustomerVerifyMobileOTP;
import com.dalrorex.R;
import com.dalrorex.UserRegVerifyOTP;
import com.dalrorex.VerifyOTP;
import com.dalrorex.settings.VerifyFirebaseMobileOTP;

import app.core.AppUtils;
import app.handlers.MultiPurposeCallback;
import app.handlers.TaskResultListener;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

public final class OtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    /**
     * The host must be an instance of the class that kind selects; the cast in each callback fails
     * otherwise.
     */
    public final AppCompatActivity host;
    public final int kind;

    public OtpVerificationCallbacks(AppCompatActivity activity, int i) {
        this.kind = i;
        this.host = activity;
    }

    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken resendToken) {
        // The timer kind differs from this class's kind: 0 starts timer kind 1, 1 starts 3, 2
        // starts 4, and the default starts 7, matching OtpCountDownTimer's own screen numbering.
        switch (kind) {
            case 0:
                VerifyFirebaseMobileOTP otp1 = (VerifyFirebaseMobileOTP) host;
                // The ID and token are written straight onto the host's fields, and each further
                // code-sent event overwrites them with the latest values.
                otp1.verificationId = verificationId;
                otp1.forceResendingToken = resendToken;
                // Setting "60" before the timer's first tick shows a count at once; the resend
                // text stays hidden until the timer's onFinish shows it again.
                otp1.countText.setText("60");
                otp1.resendText.setVisibility(View.GONE);
                otp1.resendLayout.setVisibility(View.VISIBLE);
                // The countdown length comes from the screen's own delay field, so each screen
                // controls how long resend stays unavailable.
                new OtpCountDownTimer(otp1, otp1.resendDelayMillis, 1).start();
                break;
            case 1:
                CustomerVerifyMobileOTP otp2 = (CustomerVerifyMobileOTP) host;
                otp2.verificationId = verificationId;
                otp2.resendToken = resendToken;
                otp2.countdownText.setText("60");
                otp2.resendText.setVisibility(View.GONE);
                otp2.resendLayout.setVisibility(View.VISIBLE);
                new OtpCountDownTimer(otp2, otp2.resendDurationMs, 3).start();
                break;
            case 2:
                UserRegVerifyOTP otp3 = (UserRegVerifyOTP) host;
                otp3.mVerificationId = verificationId;
                otp3.mResendToken = resendToken;
                otp3.count.setText("60");
                otp3.tvResendOTP.setVisibility(View.GONE);
                otp3.resendOTPLayout.setVisibility(View.VISIBLE);
                new OtpCountDownTimer(otp3, otp3.OTPTimeOut, 4).start();
                break;
            default:
                VerifyOTP otp4 = (VerifyOTP) host;
                otp4.verificationId = verificationId;
                otp4.resendToken = resendToken;
                otp4.countText.setText("60");
                otp4.resendText.setVisibility(View.GONE);
                otp4.resendLayout.setVisibility(View.VISIBLE);
                new OtpCountDownTimer(otp4, otp4.RESEND_TIMEOUT_MS, 7).start();
        }
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential authCredential) {
        // Firebase calls this when the phone number is verified without the user typing the code,
        // through instant verification or auto-retrieval.
        switch (kind) {
            case 0:
                VerifyFirebaseMobileOTP otp1 = (VerifyFirebaseMobileOTP) host;
                // The flag is cleared before sign-in starts, so it reads false even if the sign-in
                // that follows fails.
                otp1.verifyInProgress = false;
                try {
                    // Passing the activity to addOnCompleteListener scopes the listener to that
                    // activity's lifecycle; the int given to TaskResultListener differs for each
                    // screen (6, 25 and 3).
                    otp1.firebaseAuth.signInWithCredential(authCredential).addOnCompleteListener(otp1, new TaskResultListener(otp1, 6));
                    break;
                } catch (Exception e) {
                    // An exception thrown while starting sign-in is only printed; no message
                    // reaches the user.
                    e.printStackTrace();
                    return;
                }
            case 1:
                CustomerVerifyMobileOTP otp2 = (CustomerVerifyMobileOTP) host;
                otp2.verificationInProgress = false;
                try {
                    otp2.firebaseAuth.signInWithCredential(authCredential).addOnCompleteListener(otp2, new TaskResultListener(otp2, 25));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                UserRegVerifyOTP otp3 = (UserRegVerifyOTP) host;
                otp3.verificationInProgress = false;
                try {
                    otp3.mAuth.signInWithCredential(authCredential).addOnCompleteListener(otp3, new TaskResultListener(otp3, 3));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                VerifyOTP otp4 = (VerifyOTP) host;
                otp4.verificationInProgress = false;
                try {
                    // The default screen receives its sign-in result through MultiPurposeCallback
                    // with code 0 instead of TaskResultListener.
                    otp4.firebaseAuth.signInWithCredential(authCredential).addOnCompleteListener(otp4, new MultiPurposeCallback(otp4, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException authException) {
        switch (kind) {
            case 0:
                VerifyFirebaseMobileOTP otp1 = (VerifyFirebaseMobileOTP) host;
                otp1.verifyInProgress = false;
                // Only invalid-credential and too-many-requests failures show a toast; any other
                // FirebaseException just clears the flag without a message.
                if (authException instanceof FirebaseAuthInvalidCredentialsException) {
                    // The message is read from the host's resources, so it follows the app's
                    // current locale.
                    AppUtils.showToast(otp1, otp1.getResources().getString(R.string.invalid_mobile_number));
                } else if (authException instanceof FirebaseTooManyRequestsException) {
                    AppUtils.showToast(otp1, otp1.getResources().getString(R.string.cannot_send_otp));
                }
                break;
            case 1:
                CustomerVerifyMobileOTP otp2 = (CustomerVerifyMobileOTP) host;
                otp2.verificationInProgress = false;
                if (authException instanceof FirebaseAuthInvalidCredentialsException) {
                    AppUtils.showToast(otp2, otp2.getResources().getString(R.string.invalid_mobile_number));
                } else if (authException instanceof FirebaseTooManyRequestsException) {
                    AppUtils.showToast(otp2, otp2.getResources().getString(R.string.cannot_send_otp));
                }
                break;
            case 2:
                UserRegVerifyOTP otp3 = (UserRegVerifyOTP) host;
                otp3.verificationInProgress = false;
                if (authException instanceof FirebaseAuthInvalidCredentialsException) {
                    AppUtils.showToast(otp3, otp3.getResources().getString(R.string.invalid_mobile_number));
                } else if (authException instanceof FirebaseTooManyRequestsException) {
                    AppUtils.showToast(otp3, otp3.getResources().getString(R.string.cannot_send_otp));
                }
                break;
            default:
                VerifyOTP otp4 = (VerifyOTP) host;
                otp4.verificationInProgress = false;
                if (authException instanceof FirebaseAuthInvalidCredentialsException) {
                    AppUtils.showToast(otp4, otp4.getResources().getString(R.string.invalid_mobile_number));
                } else if (authException instanceof FirebaseTooManyRequestsException) {
                    AppUtils.showToast(otp4, otp4.getResources().getString(R.string.cannot_send_otp));
                }
        }
    }
}
