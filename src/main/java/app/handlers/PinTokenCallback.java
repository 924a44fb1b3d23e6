/*
 * Biometric prompt callback for the EnterPIN screen: a failed match shows a toast, and a
 * successful one sends a token regeneration request.
 */
package app.handlers;

import android.provider.Settings;

import com.dalrorex.EnterPIN;
import com.dalrorex.R;

import java.util.HashMap;

import network.ApiRequest;
import androidx.biometric.BiometricPrompt;
import app.core.ApiUrls;
import app.core.AppUtils;

public final class PinTokenCallback extends BiometricPrompt.AuthenticationCallback {
    public final EnterPIN activity;

    public PinTokenCallback(EnterPIN activity) {
        this.activity = activity;
    }

    @Override
    public final void onAuthenticationFailed() {
        EnterPIN enterPIN = this.activity;
        AppUtils.showToast(enterPIN, enterPIN.getResources().getString(R.string.authentication_failed));
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        EnterPIN enterPIN = this.activity;
        // requestType is set before execute(), so it already holds fingerprintRequestCode for
        // anything that runs once the request starts.
        enterPIN.requestType = enterPIN.fingerprintRequestCode;
        HashMap hashMap = new HashMap();
        // Both values pass through AppUtils.encrypt; the device id is the ANDROID_ID string from
        // Settings.Secure.
        hashMap.put("regenerate_token", AppUtils.encrypt("1"));
        hashMap.put("device_id", AppUtils.encrypt(Settings.Secure.getString(enterPIN.getContentResolver(), "android_id")));
        new ApiRequest(enterPIN, enterPIN, ApiUrls.REGENERATE_TOKEN, hashMap, enterPIN, Boolean.TRUE).execute();
    }
}
