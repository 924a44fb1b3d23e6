/*
 * Handles the two login buttons of the password-or-OTP screen. Number 0 submits only after
 * checking that the password field is not blank, and any other number submits straight away. Both
 * paths set the screen's loginMode and then send a PaymentRequest built from that same screen.
 */
package app.handlers;

import android.view.View;

import app.callback.PaymentRequest;

import com.dalrorex.LoginWithPasswordOrOTPActivity;

public final class LoginPasswordClickListener implements View.OnClickListener {

    public final LoginWithPasswordOrOTPActivity activity;
    public final int number;

    public LoginPasswordClickListener(LoginWithPasswordOrOTPActivity loginWithPasswordOrOTPActivity, int i2) {
        this.number = i2;
        this.activity = loginWithPasswordOrOTPActivity;
    }

    public void onClick(View view) {
        switch (number) {
            case 0:
                LoginWithPasswordOrOTPActivity loginWithPasswordOrOTPActivity = this.activity;
                // Because of trim, whitespace-only input counts as empty: the field shows an error
                // and no request is sent.
                if (loginWithPasswordOrOTPActivity.passwordField.getText().toString().trim().isEmpty()) {
                    loginWithPasswordOrOTPActivity.passwordField.setError("Enter Password");
                    return;
                }
                // The password path sets loginMode to 1 and the other path sets it to 2, each
                // before the request is built and sent, so the request goes out with the matching
                // mode already in place.
                loginWithPasswordOrOTPActivity.loginMode = 1;
                new PaymentRequest(loginWithPasswordOrOTPActivity, loginWithPasswordOrOTPActivity, loginWithPasswordOrOTPActivity).send();
                return;
            default:
                LoginWithPasswordOrOTPActivity loginWithPasswordOrOTPActivity2 = this.activity;
                loginWithPasswordOrOTPActivity2.loginMode = 2;
                new PaymentRequest(loginWithPasswordOrOTPActivity2, loginWithPasswordOrOTPActivity2, loginWithPasswordOrOTPActivity2).send();
                return;
        }
    }
}
