package app.keyboard;

// The in-app keyboard's and the OTP views' "done" callback: the screen submits what was entered
public interface SubmitListener {
    void onSubmit();
}
