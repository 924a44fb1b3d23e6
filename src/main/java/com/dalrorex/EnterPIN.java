/*
 * Activity that checks a four-digit PIN, or a device fingerprint, before letting the user carry
 * on. The in-app keyboard types into the PIN view through its input connection and calls onSubmit,
 * which validates the PIN and posts it with the device id, both encrypted. onResponse parses the
 * reply, stores the returned token under whichever saved session exists and hands over to
 * navigateAfterAuth. The mode flags are read from the launching intent in onCreate and decide
 * whether success opens HomeActivity or returns RESULT_OK to the caller. requestType must be set
 * before a request is sent so that onResponse knows which reply it is parsing.
 */
package com.dalrorex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import app.measurement.ButtonStyler;

import com.dalrorex.banking.aeps.SettlementTransfer;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMT;
import com.dalrorex.home.MobilePrepaidConfirm;
import com.dalrorex.home.ServiceConfirm;
import com.dalrorex.views.InAppKeyboard;
import com.mukesh.OtpView;

import app.handlers.TouchBlocker;

import app.keyboard.SubmitListener;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import java.util.HashMap;
import java.util.concurrent.Executor;



import org.json.JSONObject;


import app.handlers.LinePathHandler;
import app.handlers.MultiTypeHandler;
import app.handlers.PinTokenCallback;
import adapters.DialogButtonListener;
import app.handlers.ViewHandler;

import util.InputUtils;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OtpCompleteListener;

public class EnterPIN extends AppCompatActivity implements SubmitListener, ApiResponseListener {

    public OtpView pinView;
    public InAppKeyboard keyboard;
    public TextView forgotPinText;
    public TextView continueToLoginText;
    public TextView fingerprintLoginText;
    /**
     * Mode flags: onCreate sets at most one of them from the intent, and navigateAfterAuth checks
     * them in this same order.
     */
    public Boolean isLogin = false;
    public Boolean isRecharge = false;
    public Boolean isWalletSettlement = false;
    public Boolean isPay2NewAEPSSettlement = false;
    public Boolean isPay2NewDMT = false;
    /**
     * Marks which request is pending, and onResponse compares it against pinRequestCode and
     * fingerprintRequestCode; its starting value of 0 matches neither, so a reply that arrives
     * while it is still 0 is ignored.
     */
    public Integer requestType = 0;
    public final Integer pinRequestCode = 1;
    public Executor executor;
    public BiometricPrompt biometricPrompt;
    public final Integer fingerprintRequestCode = 2;
    /**
     * Stays empty unless the intent carries service_id, and is only read on the recharge path to
     * pick the confirm screen.
     */
    public String serviceId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);
        pinView = findViewById(R.id.otp_view);
        keyboard = findViewById(R.id.keyboard);
        forgotPinText = findViewById(R.id.tvForgotPIN);
        continueToLoginText = findViewById(R.id.tvContinueToLogin);
        fingerprintLoginText = findViewById(R.id.tvLoginUsingFingerprint);
        // The input connection comes from the PIN view and goes to the in-app keyboard, so its key
        // presses are typed straight into the PIN view.
        pinView.setOnTouchListener(new TouchBlocker(6));
        InputConnection ic = pinView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);
        SharedPreferences preferences = getSharedPreferences("fingerprint_pref", MODE_PRIVATE);
        // The fingerprint option defaults to on: with no stored choice it is shown and the prompt
        // is tried at once, and a stored true does the same. A stored false leaves the layout's
        // own visibility and never opens the prompt.
        if ((preferences.contains("login_using_fingerprint"))) {
            if ((preferences.getBoolean("login_using_fingerprint", false))) {
                fingerprintLoginText.setVisibility(View.VISIBLE);
                checkBiometricAvailability();
            }
        } else {
            fingerprintLoginText.setVisibility(View.VISIBLE);
            checkBiometricAvailability();
        }
        Intent mIntent = getIntent();
        // The extras are tested as an else-if chain, so at most one mode flag is read; if an
        // intent carried both isLogin and isRecharge, only isLogin would be set.
        if (mIntent.hasExtra("isLogin")) {
            isLogin = mIntent.getBooleanExtra("isLogin", false);
        } else if (mIntent.hasExtra("isRecharge")) {
            isRecharge = mIntent.getBooleanExtra("isRecharge", false);
        } else if (mIntent.hasExtra("isWalletSettlement")) {
            isWalletSettlement = mIntent.getBooleanExtra("isWalletSettlement", false);
        } else if (mIntent.hasExtra("isPay2NewAEPSSettlement")) {
            isPay2NewAEPSSettlement = mIntent.getBooleanExtra("isPay2NewAEPSSettlement", false);
        } else if (mIntent.hasExtra("isPay2NewDMT")) {
            isPay2NewDMT = mIntent.getBooleanExtra("isPay2NewDMT", false);
        }
        if (mIntent.hasExtra("service_id")) {
            serviceId = mIntent.getStringExtra("service_id");
        }
        pinView.setOtpCompletionListener(new OtpCompleteListener(this, 25));
        ButtonStyler.apply(forgotPinText, continueToLoginText, fingerprintLoginText);
    }

    public void onForgotPINClick(View v) {
        Intent mIntent = new Intent(this, ForgotPIN.class);
        startActivity(mIntent);
    }

    /**
     * Asks for confirmation before leaving for the login screen; the action of the positive button
     * lives in DialogButtonListener.
     */
    public void onContinueToLoginClick(View v) {
        final dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder confirmDialogBuilder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(this);
        confirmDialogBuilder.setTitle(getResources().getString(R.string.continue_to_login));
        confirmDialogBuilder.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_go_to_login));
        confirmDialogBuilder.setPositiveButton(getResources().getString(R.string.continue_1),
                R.drawable.ic_baseline_exit_to_app_24, new DialogButtonListener(this, 0));
        confirmDialogBuilder.setNegativeButton(getResources().getString(R.string.no),
                R.drawable.ic_baseline_close_24, new LinePathHandler(0));
        confirmDialogBuilder.build().show();
    }

    /**
     * Runs the same availability check as onCreate, so a tap either shows the prompt, hides the
     * option or offers to register a fingerprint.
     */
    public void onFingerprintLoginClick(View v) {
        try {
            checkBiometricAvailability();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on BiometricManager.canAuthenticate(); the case numbers are that library's result
     * codes, and the log texts name each one. Success opens the prompt, the two unavailable cases
     * hide the fingerprint option, and case 11 offers a dialog to register credentials. Any other
     * code matches no case and does nothing.
     */
    public void checkBiometricAvailability() {
        try {
            BiometricManager biometricManager = BiometricManager.from(this);
            switch (biometricManager.canAuthenticate()) {
                case 0:
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                    showBiometricPrompt();
                    break;
                case 12:
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    fingerprintLoginText.setVisibility(View.GONE);
                    break;
                case 1:
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    fingerprintLoginText.setVisibility(View.GONE);
                    break;
                case 11:
                    // Prompts the user to create credentials that your app accepts.
                    dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder confirmDialogBuilder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(this);
                    confirmDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                    confirmDialogBuilder.setMessage(getResources().getString(R.string.fingerprint_message));
                    confirmDialogBuilder.setPositiveButton(getResources().getString(R.string.register),
                            R.drawable.ic_baseline_add_task_24, new DialogButtonListener(this, 23));
                    confirmDialogBuilder.setNegativeButton(getResources().getString(R.string.no),
                            R.drawable.ic_baseline_close_24, new ViewHandler(1));
                    confirmDialogBuilder.build().show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new BiometricPrompt is built on each call and runs its callbacks on the main thread
     * through the main executor; the outcome goes to PinTokenCallback, not back to this method.
     * The negative button is labelled to offer the PIN instead.
     */
    public void showBiometricPrompt() {
        try {
            executor = ContextCompat.getMainExecutor(this);
            biometricPrompt = new BiometricPrompt(EnterPIN.this, executor, new PinTokenCallback(EnterPIN.this));
            BiometricPrompt.PromptInfo.Builder promptInfo = new BiometricPrompt.PromptInfo.Builder();
            promptInfo.setTitle(getResources().getString(R.string.login_using_fingerprint));
            promptInfo.setSubtitle(getResources().getString(R.string.login_using_your_fingerprint_registered_on_device));
            promptInfo.setNegativeButtonText(getResources().getString(R.string.login_using_pin));
            BiometricPrompt.PromptInfo info = promptInfo.build();
            biometricPrompt.authenticate(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the in-app keyboard, which received this activity as its submit listener in
     * onCreate.
     */
    @Override
    public void onSubmit() {
        submitPin();
    }

    /**
     * Rejects an empty or wrong-length trimmed PIN with a toast and puts focus back on the view.
     * For example "123" fails the length check, while "1234" passes and is sent.
     */
    public void submitPin() {
        Boolean isValid = true;
        if (pinView.getText().toString().trim().equals("")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pin));
            pinView.requestFocus();
        } else if (pinView.getText().toString().trim().length() != 4) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pin));
            pinView.requestFocus();
        }
        if (isValid) {
            HashMap<String, String> postParam = new HashMap<String, String>();
            // The PIN and the ANDROID_ID device identifier both pass through AppUtils.encrypt
            // before they go into the form parameters.
            postParam.put("pin", AppUtils.encrypt(pinView.getText().toString().trim()));
            postParam.put("device_id", AppUtils.encrypt(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
            // Set before the request starts, so that onResponse, which receives the reply as
            // listener, parses it as a PIN check.
            requestType = pinRequestCode;
            new ApiRequest(EnterPIN.this, EnterPIN.this, ApiUrls.verifyPin, postParam, EnterPIN.this, true).execute();
        }
    }

    /**
     * In login mode the back key opens an exit confirmation instead of leaving; in every other
     * mode it behaves normally and returns to the caller.
     */
    @Override
    public void onBackPressed() {
        if (isLogin) {
            final dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder confirmDialogBuilder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(this);
            confirmDialogBuilder.setTitle(getResources().getString(R.string.exit));
            confirmDialogBuilder.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit));
            confirmDialogBuilder.setPositiveButton(getResources().getString(R.string.yes),
                    R.drawable.ic_baseline_exit_to_app_24, new DialogButtonListener(this, 27));
            confirmDialogBuilder.setNegativeButton(getResources().getString(R.string.no),
                    R.drawable.ic_baseline_close_24, new MultiTypeHandler(1));
            confirmDialogBuilder.build().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            if (requestType.compareTo(pinRequestCode) == 0) {
                try {
                    JSONObject jOb = new JSONObject(response);
                    String statuss = jOb.getString("status");
                    if (statuss.equals("1")) {
                        String token = jOb.getString("token");
                        // The shared AppUtils.token is set from the customer_id field, while the
                        // token field is the value stored below.
                        AppUtils.token = jOb.getString("customer_id");
                        SharedPreferences sp = getSharedPreferences("login_pref", MODE_PRIVATE);
                        SharedPreferences sp1 = getSharedPreferences("google_login_pref", MODE_PRIVATE);
                        // The encrypted token replaces the one in whichever session is saved,
                        // checking the username login before the Google one. If neither is present
                        // nothing is written, but navigation still happens.
                        if (sp.contains("username") && sp.contains("authorization_token")) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("authorization_token", AppUtils.encrypt(token));
                            // commit() writes synchronously, so the new token is on disk before
                            // navigateAfterAuth may finish this activity.
                            editor.commit();
                        } else if (sp1.contains("email") && sp1.contains("auth_token")) {
                            SharedPreferences.Editor editor = sp1.edit();
                            editor.putString("auth_token", AppUtils.encrypt(token));
                            editor.commit();
                        }
                        navigateAfterAuth();
                    } else {
                        String description = jOb.getString("message");
                        AppUtils.showToast(this, description);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(fingerprintRequestCode) == 0) {
                try {
                    JSONObject jOb = new JSONObject(response);
                    String statuss = jOb.getString("status");
                    if (statuss.equals("1")) {
                        String token = jOb.getString("token");
                        AppUtils.token = jOb.getString("customer_id");
                        SharedPreferences sp = getSharedPreferences("login_pref", MODE_PRIVATE);
                        SharedPreferences sp1 = getSharedPreferences("google_login_pref", MODE_PRIVATE);
                        if (sp.contains("username") && sp.contains("authorization_token")) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("authorization_token", AppUtils.encrypt(token));
                            editor.commit();
                        } else if (sp1.contains("email") && sp1.contains("auth_token")) {
                            SharedPreferences.Editor editor = sp1.edit();
                            editor.putString("auth_token", AppUtils.encrypt(token));
                            editor.commit();
                        }
                        navigateAfterAuth();
                    } else {
                        String description = getResources().getString(R.string.failed_to_validate_fingerprint);
                        AppUtils.showToast(this, description);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ends this screen according to the mode flag, checked in the same order in which onCreate
     * reads them.
     */
    public void navigateAfterAuth() {
        Boolean navigateToOther = false;
        Intent mIntent = new Intent(EnterPIN.this, HomeActivity.class);
        if (isLogin) {
            navigateToOther = true;
            // Login mode starts HomeActivity and closes this screen, so going back does not return
            // to the PIN entry.
            startActivity(mIntent);
            finish();
        } else if (isRecharge) {
            navigateToOther = true;
            Intent otherIntent;
            // For recharges, the confirm class depends on whether InputUtils.matchesValue(1,
            // serviceId) holds; either way the class is only set on the result intent.
            if (InputUtils.matchesValue(1, serviceId)) {
                otherIntent = new Intent(this, MobilePrepaidConfirm.class);
            } else {
                otherIntent = new Intent(this, ServiceConfirm.class);
            }
            otherIntent.putExtra("Status", true);
            // Non-login modes return RESULT_OK with a Status extra of true to a caller that
            // started this screen for a result; the class named in the intent is not started here.
            setResult(RESULT_OK, otherIntent);
            finish();
        } else if (isWalletSettlement) {
            navigateToOther = true;
            Intent otherIntent = new Intent(this, SettlementTransfer.class);
            otherIntent.putExtra("Status", true);
            setResult(RESULT_OK, otherIntent);
            finish();
        } else if (isPay2NewAEPSSettlement) {
            navigateToOther = true;
            Intent otherIntent = new Intent(this, Pay2NewAEPSSettlement.class);
            otherIntent.putExtra("Status", true);
            setResult(RESULT_OK, otherIntent);
            finish();
        } else if (isPay2NewDMT) {
            navigateToOther = true;
            Intent otherIntent = new Intent(this, Pay2NewDMT.class);
            otherIntent.putExtra("Status", true);
            setResult(RESULT_OK, otherIntent);
            finish();
        }
        // With no mode flag set, the screen just closes without setting a result, so a caller
        // waiting for one gets Android's default cancelled result.
        if (!navigateToOther) {
            finish();
        }
    }
}
