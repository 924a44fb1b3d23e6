package app.listeners2;

import android.view.View;

import com.dalrorex.CustomerVerifyMobileOTP;
import com.dalrorex.R;
import com.dalrorex.UserRegVerifyOTP;
import com.dalrorex.VerifyOTP;
import com.dalrorex.settings.VerifyFirebaseMobileOTP;

import app.core.AppUtils;
import app.handlers.MultiPurposeCallback;
import app.handlers.ResultHandler;
import app.tasks.OtpSendListener;
import app.widgets.ChipCheckListener;
import ca.k_2;
import ca.n_2;
import androidx.appcompat.app.AppCompatActivity;
import ka.j;
import ka.s_2;
import ka.u_2;
import ka.v_2;

public final class OtpVerificationCallbacks extends v_2 {
    public final AppCompatActivity host;
    public final int kind;

    public OtpVerificationCallbacks(AppCompatActivity activity, int i) {
        this.kind = i;
        this.host = activity;
    }

    @Override
    public final void onCodeSent(String verificationId, u_2 resendToken) {
        switch (kind) {
            case 0:
                VerifyFirebaseMobileOTP otp1 = (VerifyFirebaseMobileOTP) host;
                otp1.verificationId = verificationId;
                otp1.forceResendingToken = resendToken;
                otp1.countText.setText("60");
                otp1.resendText.setVisibility(View.GONE);
                otp1.resendLayout.setVisibility(View.VISIBLE);
                new OtpCountDownTimer(otp1, otp1.resendDelayMillis, 1).start().start();
                break;
            case 1:
                CustomerVerifyMobileOTP otp2 = (CustomerVerifyMobileOTP) host;
                otp2.verificationId = verificationId;
                otp2.resendToken = resendToken;
                otp2.countdownText.setText("60");
                otp2.resendText.setVisibility(View.GONE);
                otp2.resendLayout.setVisibility(View.VISIBLE);
                new OtpCountDownTimer(otp2, otp2.resendDurationMs, 3).start().start();
                break;
            case 2:
                UserRegVerifyOTP otp3 = (UserRegVerifyOTP) host;
                otp3.verificationId = verificationId;
                otp3.resendToken = resendToken;
                otp3.countText.setText("60");
                otp3.resendText.setVisibility(View.GONE);
                otp3.resendLayout.setVisibility(View.VISIBLE);
                new OtpCountDownTimer(otp3, otp3.timeoutMillis, 4).start().start();
                break;
            default:
                VerifyOTP otp4 = (VerifyOTP) host;
                otp4.verificationId = verificationId;
                otp4.resendToken = resendToken;
                otp4.countText.setText("60");
                otp4.resendText.setVisibility(View.GONE);
                otp4.resendLayout.setVisibility(View.VISIBLE);
                new OtpCountDownTimer(otp4, otp4.RESEND_TIMEOUT_MS, 7).start().start();
        }
    }

    @Override
    public final void onVerificationCompleted(s_2 authCredential) {
        switch (kind) {
            case 0:
                VerifyFirebaseMobileOTP otp1 = (VerifyFirebaseMobileOTP) host;
                otp1.verifyInProgress = false;
                try {
                    otp1.firebaseAuth.c(authCredential).addOnCompleteListener(otp1, new OtpSendListener(otp1, 6));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                CustomerVerifyMobileOTP otp2 = (CustomerVerifyMobileOTP) host;
                otp2.verificationInProgress = false;
                try {
                    otp2.firebaseAuth.c(authCredential).addOnCompleteListener(otp2, new ChipCheckListener(otp2, 25));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                UserRegVerifyOTP otp3 = (UserRegVerifyOTP) host;
                otp3.verifyInProgress = false;
                try {
                    otp3.auth.c(authCredential).addOnCompleteListener(otp3, new ResultHandler(otp3, 3));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                VerifyOTP otp4 = (VerifyOTP) host;
                otp4.verificationInProgress = false;
                try {
                    otp4.firebaseAuth.c(authCredential).addOnCompleteListener(otp4, new MultiPurposeCallback(otp4, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public final void onVerificationFailed(k_2 authException) {
        switch (kind) {
            case 0:
                VerifyFirebaseMobileOTP otp1 = (VerifyFirebaseMobileOTP) host;
                otp1.verifyInProgress = false;
                if (authException instanceof j) {
                    AppUtils.showToast(otp1, otp1.getResources().getString(R.string.invalid_mobile_number));
                } else if (authException instanceof n_2) {
                    AppUtils.showToast(otp1, otp1.getResources().getString(R.string.cannot_send_otp));
                }
                break;
            case 1:
                CustomerVerifyMobileOTP otp2 = (CustomerVerifyMobileOTP) host;
                otp2.verificationInProgress = false;
                if (authException instanceof j) {
                    AppUtils.showToast(otp2, otp2.getResources().getString(R.string.invalid_mobile_number));
                } else if (authException instanceof n_2) {
                    AppUtils.showToast(otp2, otp2.getResources().getString(R.string.cannot_send_otp));
                }
                break;
            case 2:
                UserRegVerifyOTP otp3 = (UserRegVerifyOTP) host;
                otp3.verifyInProgress = false;
                if (authException instanceof j) {
                    AppUtils.showToast(otp3, otp3.getResources().getString(R.string.invalid_mobile_number));
                } else if (authException instanceof n_2) {
                    AppUtils.showToast(otp3, otp3.getResources().getString(R.string.cannot_send_otp));
                }
                break;
            default:
                VerifyOTP otp4 = (VerifyOTP) host;
                otp4.verificationInProgress = false;
                if (authException instanceof j) {
                    AppUtils.showToast(otp4, otp4.getResources().getString(R.string.invalid_mobile_number));
                } else if (authException instanceof n_2) {
                    AppUtils.showToast(otp4, otp4.getResources().getString(R.string.cannot_send_otp));
                }
        }
    }
}
