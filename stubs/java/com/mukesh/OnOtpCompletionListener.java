// Stand-in for OtpView's listener (com.github.mukeshsolanki:android-otpview-pinview, JitPack only).
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
