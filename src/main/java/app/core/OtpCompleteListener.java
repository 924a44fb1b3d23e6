package app.core;

import app.keyboard.SubmitListener;

import com.mukesh.OnOtpCompletionListener;

// Given to an OtpView: once every digit is entered, the screen submits the code as its keyboard's done key does
public final class OtpCompleteListener implements OnOtpCompletionListener {
    public final SubmitListener host;
    public final int kind;

    public OtpCompleteListener(SubmitListener host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    public OtpCompleteListener(SubmitListener host) {
        this(host, 0);
    }

    @Override
    public void onOtpCompleted(String otp) {
        host.onSubmit();
    }
}
