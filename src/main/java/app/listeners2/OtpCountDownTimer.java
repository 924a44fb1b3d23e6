/*
 * Drives the resend countdown on one of eight OTP verification screens, with kind choosing which
 * screen class the target is cast to. The timer ticks every 1000 ms. onTick writes the whole
 * seconds remaining into that screen's count label. onFinish resets the label to "60", hides the
 * countdown layout and shows the resend control. OtpVerificationCallbacks starts it with kinds 1,
 * 3, 4 and 7 after a code is sent. The target must really be the class that kind names, or the
 * first callback throws ClassCastException.
 */
package app.listeners2;

import android.os.CountDownTimer;
import android.view.View;

import com.dalrorex.CustomerVerifyEmailOTP;
import com.dalrorex.CustomerVerifyMobileOTP;
import com.dalrorex.UserRegVerifyOTP;
import com.dalrorex.VerifyLoginEmailOTP;
import com.dalrorex.VerifyMobileOTPNormal;
import com.dalrorex.VerifyOTP;
import com.dalrorex.settings.VerifyEmailOTP;
import com.dalrorex.settings.VerifyFirebaseMobileOTP;

import androidx.appcompat.app.AppCompatActivity;

public final class OtpCountDownTimer extends CountDownTimer {
    // 0-7 select the OTP screen to update
    public final int kind;
    /**
     * Stored as Object because each kind needs a different screen class; every callback casts it
     * afresh according to kind.
     */
    public final Object target;

    private void tick(long l) {
    }

    /**
     * l is the total countdown length in milliseconds and i becomes kind; the activity is kept as
     * the target for every later tick.
     */
    public OtpCountDownTimer(AppCompatActivity activity, long l, int i) {
        // The interval is fixed at one second so each tick lowers the shown count by about one,
        // e.g. a 60000 ms length counts down from 59 to 0.
        super(l, 1000L);
        this.kind = i;
        this.target = activity;
    }

    @Override
    public final void onFinish() {
        // A kind outside 0 to 7 matches no case, so the timer finishes without touching any view.
        switch (this.kind) {
            case 0:
                VerifyEmailOTP otp1 = (VerifyEmailOTP) target;
                // The label is first set from the screen's delay in seconds (60000 ms gives "60")
                // and then overwritten by the literal "60", so the literal is what stays visible.
                otp1.countText.setText(String.valueOf(otp1.resendDelayMillis / 1000));
                otp1.countText.setText("60");
                // Hiding the countdown row and showing the resend text is what lets the user ask
                // for a new code once the wait is over.
                otp1.resendLayout.setVisibility(View.GONE);
                otp1.resendText.setVisibility(View.VISIBLE);
                break;
            case 1:
                VerifyFirebaseMobileOTP otp2 = (VerifyFirebaseMobileOTP) target;
                otp2.countText.setText(String.valueOf(otp2.resendDelayMillis / 1000));
                otp2.countText.setText("60");
                otp2.resendLayout.setVisibility(View.GONE);
                otp2.resendText.setVisibility(View.VISIBLE);
                break;
            case 2:
                CustomerVerifyEmailOTP otp3 = (CustomerVerifyEmailOTP) target;
                otp3.countdownText.setText(String.valueOf(otp3.resendDurationMs / 1000));
                otp3.countdownText.setText("60");
                otp3.resendLayout.setVisibility(View.GONE);
                otp3.resendText.setVisibility(View.VISIBLE);
                break;
            case 3:
                CustomerVerifyMobileOTP otp4 = (CustomerVerifyMobileOTP) target;
                otp4.countdownText.setText(String.valueOf(otp4.resendDurationMs / 1000));
                otp4.countdownText.setText("60");
                otp4.resendLayout.setVisibility(View.GONE);
                otp4.resendText.setVisibility(View.VISIBLE);
                break;
            case 4:
                UserRegVerifyOTP otp5 = (UserRegVerifyOTP) target;
                otp5.count.setText(String.valueOf(otp5.OTPTimeOut / 1000));
                otp5.count.setText("60");
                otp5.resendOTPLayout.setVisibility(View.GONE);
                otp5.tvResendOTP.setVisibility(View.VISIBLE);
                break;
            case 5:
                VerifyLoginEmailOTP otp6 = (VerifyLoginEmailOTP) target;
                otp6.countView.setText(String.valueOf(otp6.resendIntervalMillis / 1000));
                otp6.countView.setText("60");
                otp6.resendLayout.setVisibility(View.GONE);
                otp6.resendOtpView.setVisibility(View.VISIBLE);
                break;
            case 6:
                VerifyMobileOTPNormal otp7 = (VerifyMobileOTPNormal) target;
                otp7.countText.setText(String.valueOf(otp7.RESEND_TIMEOUT_MS / 1000));
                otp7.countText.setText("60");
                otp7.resendLayout.setVisibility(View.GONE);
                otp7.resendText.setVisibility(View.VISIBLE);
                break;
            case 7:
                VerifyOTP otp8 = (VerifyOTP) target;
                otp8.countText.setText(String.valueOf(otp8.RESEND_TIMEOUT_MS / 1000));
                otp8.countText.setText("60");
                otp8.resendLayout.setVisibility(View.GONE);
                otp8.resendText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onTick(long j) {
        // j is the milliseconds remaining and integer division drops the remainder, e.g. 59400 ms
        // shows 59 and 999 ms shows 0.
        switch (kind) {
            case 0:
                ((VerifyEmailOTP) target).countText.setText(String.valueOf(j / 1000));
                break;
            case 1:
                ((VerifyFirebaseMobileOTP) target).countText.setText(String.valueOf(j / 1000));
                break;
            case 2:
                ((CustomerVerifyEmailOTP) target).countdownText.setText(String.valueOf(j / 1000));
                break;
            case 3:
                ((CustomerVerifyMobileOTP) target).countdownText.setText(String.valueOf(j / 1000));
                break;
            case 4:
                ((UserRegVerifyOTP) target).count.setText(String.valueOf(j / 1000));
                break;
            case 5:
                ((VerifyLoginEmailOTP) target).countView.setText(String.valueOf(j / 1000));
                break;
            case 6:
                ((VerifyMobileOTPNormal) target).countText.setText(String.valueOf(j / 1000));
                break;
            case 7:
                ((VerifyOTP) target).countText.setText(String.valueOf(j / 1000));
                break;
        }
    }
}
