/*
 * Runs the first login step: it asks for location permission and checks location settings, fetches
 * support contact numbers, validates a 10-digit mobile number and sends it to CHECK_MOBILE. It
 * then branches on the reply to PaymentRequest, the password-or-OTP screen or new-user OTP
 * registration. Every request goes through ApiRequest with this activity as listener. The single
 * field requestMode is set just before each request so that onResponse knows how to read the
 * reply. OTP screens are started for a result, and onActivityResult either saves the login and
 * loads the profile or replays the Next click.
 */
package com.dalrorex;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.measurement.ButtonStyler;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StringCallback;

import app.callback.ServiceRequestConfig;
import app.callback.PaymentRequest;

import app.handlers.DialogClickListener;
import app.handlers.LocationUpdateCallback;

import androidx.appcompat.app.AlertDialog;


import util.InputUtils;

import profile.ProfileDataLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.handlers.TaskResultListener;

import network.ApiRequest;


public class LoginActivity1 extends AppCompatActivity implements ApiResponseListener, StringCallback {

    /**
     * Zero is both the initial requestMode, which matches no branch in onResponse, and the value
     * compareTo returns for equal Integers. So requestMode.compareTo(x) == DEFAULT_VALUE means
     * requestMode equals x; for example 2 compared with sendOtpMode 2 gives 0.
     */
    public static final int DEFAULT_VALUE = 0;


    public Button nextButton;
    public EditText loginIdField;

    /**
     * customerId and authToken are set from a successful LOGIN_OTP reply and read back in
     * onActivityResult under request code 4475, so they must hold until the OTP screen returns.
     */
    public String customerId = "";
    public String authToken = "";
    /**
     * Filled by the support-details reply and used as the number part of the dial and WhatsApp
     * links; both stay empty until that reply arrives.
     */
    public String customerSupport = "";
    public String whatsappSupport = "";
    /**
     * Both start at 0.0, which onNextButtonClick reads as no location yet. They are sent encrypted
     * in the LOGIN_OTP request and passed as extras to the password-or-OTP screen.
     */
    public Double latitude = 0.0, longitude = 0.0;

    public FusedLocationProviderClient settingsClient;
    public LocationUpdateCallback locationHelper;

    /**
     * Tells onResponse which request the next reply belongs to. sendOtpMode is set for
     * CHECK_MOBILE, checkMobileMode for LOGIN_OTP, newUserOtpMode for REGISTER_OTP and supportMode
     * for SUPPORT_DETAILS.
     */
    public Integer requestMode = DEFAULT_VALUE;
    public final Integer checkMobileMode = 1;
    public final Integer sendOtpMode = 2;
    public final Integer newUserOtpMode = 3;
    public final Integer supportMode = 4;

    /**
     * Request code that onRequestPermissionsResult matches to pick out the location permission
     * answer.
     */
    public final Integer locationRequestCode = 101;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);

        TextView tvWhatsapp = findViewById(R.id.tvWhatsapp);
        Drawable drawableWhatsapp = ContextCompat.getDrawable(this, R.drawable.icons8_whatsapp_100);

        TextView tvCall = findViewById(R.id.tvCall);
        Drawable drawableCall = ContextCompat.getDrawable(this, R.drawable.icons8_call_100);

        if (drawableWhatsapp != null) {
            // getDimension returns pixels as a float and the cast drops the fraction. Bounds must
            // be set before setCompoundDrawables, which uses them as given; without them the icon
            // would have no size.
            int size = (int) getResources().getDimension(R.dimen.dimen_25dp);
            drawableWhatsapp.setBounds(0, 0, size, size);
            tvWhatsapp.setCompoundDrawables(drawableWhatsapp, null, null, null);
            tvWhatsapp.setCompoundDrawablePadding(5);
        }

        if (drawableCall != null) {
            int size = (int) getResources().getDimension(R.dimen.dimen_20dp);
            drawableCall.setBounds(0, 0, size, size);
            tvCall.setCompoundDrawables(drawableCall, null, null, null);
            tvCall.setCompoundDrawablePadding(10);
        }

        loginIdField = findViewById(R.id.txtLoginID);
        nextButton = findViewById(R.id.btnNext);

        // Starts the location flow: a permission prompt, or the settings check straight away if
        // permission is already granted.
        checkLocationPermission();

        SharedPreferences sharedPreferencesNormalLogin = getSharedPreferences("login_pref", MODE_PRIVATE);
        SharedPreferences sharedPreferencesGoogleLogin = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        // A stored username plus authorization token, or a stored Google email plus auth token,
        // counts as already logged in and closes this screen. finish() only schedules the close,
        // so the lines after it still run.
        if (sharedPreferencesNormalLogin.contains("username") && sharedPreferencesNormalLogin.contains("authorization_token")) {
            finish();
        } else if (sharedPreferencesGoogleLogin.contains("email") && sharedPreferencesGoogleLogin.contains("auth_token")) {
            finish();
        }

        ButtonStyler.style(nextButton);

        //Fetch support numbers from API
        requestMode = supportMode;
        // requestMode is set before execute so that the reply is parsed by the supportMode branch.
        new ApiRequest(this, this, ApiUrls.SUPPORT_DETAILS, new HashMap(), this, true).execute();
    }

    public final void checkLocationPermission() {

        // When permission is missing, the answer arrives later in onRequestPermissionsResult under
        // locationRequestCode.
        if (ContextCompat.checkSelfPermission(LoginActivity1.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Both branches make the same request; no explanation is shown first.
                ActivityCompat.requestPermissions(LoginActivity1.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
            } else {

                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(LoginActivity1.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);

            }
        } else {
            requestLocationSettings();
        }
    }

    public final void requestLocationSettings() {

        // The fused location client is stored in settingsClient, while the settings check itself
        // goes through the separate SettingsClient held in client.
        settingsClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);

        locationHelper = new LocationUpdateCallback(this, 2);

        // One request with a 5000 ms interval is wrapped in a LocationSettingsRequest, so the
        // device settings are checked against it.
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(5000L);
        mLocationRequest.setPriority(100);

        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        locationRequests.add(mLocationRequest);

        // The check is asynchronous. Both listeners are bound to this activity, so the Task API
        // drops them when it stops; they receive this activity with the codes 14 and 25.
        client.checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build())
                .addOnSuccessListener(this, new ServiceRequestConfig(14, this, mLocationRequest))
                .addOnFailureListener(this, new TaskResultListener(this, 25));
    }

    public final void showLocationRequiredDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so back presses and outside taps cannot dismiss it; the positive button
        // listener gets this activity and code 2.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(R.string.please_enable_location);
        dialogBuilder.setMessage(R.string.location_is_required_for_login_into_app);
        DialogClickListener positiveClickListener = new DialogClickListener(LoginActivity1.this, 2);
        dialogBuilder.setPositiveButton(R.string.enable_location, positiveClickListener);
        Dialog dialog = dialogBuilder.create();
        // Any failure from show() is printed and ignored so that the caller keeps running.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStringResult(String ip) {
        HashMap params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt(loginIdField.getText().toString().trim()));
        params.put("ip", AppUtils.encrypt(ip));
        params.put("latitude", AppUtils.encrypt(latitude.toString()));
        params.put("longitude", AppUtils.encrypt(longitude.toString()));
        params.put("device_name", AppUtils.encrypt(Build.MODEL));
        params.put("device_id", AppUtils.encrypt(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
        // Marks the reply for the checkMobileMode branch, which starts OTP verification under
        // request code 4475.
        requestMode = checkMobileMode;
        new ApiRequest(this, this, ApiUrls.LOGIN_OTP, params, this, true).execute();
    }

    @Override
    public final void onResponse(String response, boolean error) {
        // Replies with error set are dropped with no message. Each branch parses the body as JSON
        // and acts on its status string; an unlisted status shows the server message as a toast.
        if (!error) {
            // Reply to CHECK_MOBILE. Status "1" with login_otp "1" starts PaymentRequest with this
            // activity in all three roles. Any other login_otp value opens the password-or-OTP
            // screen with the name, mobile, customer id and coordinates. Status "2" sends the
            // mobile number to REGISTER_OTP instead.
            if (requestMode.compareTo(sendOtpMode) == DEFAULT_VALUE) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject userDetails = jsonObject.getJSONObject("user_details");
                        if (userDetails.getString("login_otp").equals("1")) {
                            new PaymentRequest(LoginActivity1.this, LoginActivity1.this, LoginActivity1.this).start();
                        } else {
                            Intent intent = new Intent(LoginActivity1.this, LoginWithPasswordOrOTPActivity.class);
                            intent.putExtra("first_name", userDetails.getString("first_name"));
                            intent.putExtra("last_name", userDetails.getString("last_name"));
                            intent.putExtra("mobile", loginIdField.getText().toString().trim());
                            intent.putExtra("customer_id", userDetails.getString("customer_id"));
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);
                            startActivity(intent);
                        }

                    } else if (status.equals("2")) {
                        HashMap params = new HashMap<>();
                        params.put("mobile", AppUtils.encrypt(loginIdField.getText().toString().trim()));
                        // Switching the mode before execute makes the next reply land in the
                        // newUserOtpMode branch.
                        requestMode = newUserOtpMode;
                        new ApiRequest(LoginActivity1.this, LoginActivity1.this, ApiUrls.REGISTER_OTP, params, LoginActivity1.this, true).execute();
                    } else {
                        AppUtils.showToast(LoginActivity1.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // Parse errors, missing keys and failures while starting activities are all
                    // caught here and only printed.
                    e.printStackTrace();
                }
            } else if(requestMode.compareTo(checkMobileMode) == DEFAULT_VALUE) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        customerId = jsonObject.getString("customer_id");
                        authToken = jsonObject.getString("token");
                        String reference_number = jsonObject.getString("reference_number");
                        Intent intent = new Intent(LoginActivity1.this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", loginIdField.getText().toString().trim());
                        intent.putExtra("customer_id", customerId);
                        intent.putExtra("reference_number", reference_number);
                        startActivityForResult(intent, 4475);
                    } else {
                        AppUtils.showToast(LoginActivity1.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(requestMode.compareTo(newUserOtpMode) == DEFAULT_VALUE){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        String reference_number = jsonObject.getString("reference_number");
                        Intent intent = new Intent(LoginActivity1.this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", loginIdField.getText().toString().trim());
                        intent.putExtra("reference_number", reference_number);
                        intent.putExtra("isNewUserOTPRegistration", true);
                        startActivityForResult(intent, 9999);
                    } else {
                        AppUtils.showToast(LoginActivity1.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(requestMode.compareTo(supportMode) == DEFAULT_VALUE){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        customerSupport += data.getString("customer_support");
                        whatsappSupport = data.getString("whatsapp_support");
                    } else {
                        AppUtils.showToast(LoginActivity1.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onCallClick(View view) {
        try {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            // The number is prefixed with +91, so customerSupport "1234567890" gives
            // tel:+911234567890. ACTION_DIAL only opens the dialer, and the chooser lets the user
            // pick the app.
            dialIntent.setData(Uri.parse("tel:+91" + customerSupport));
            startActivity(Intent.createChooser(dialIntent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onNextButtonClick(View view) {
        boolean valid;

        // Location counts as missing only when both coordinates are exactly 0.0; a position where
        // just one of them is zero passes.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            valid = false;
            showLocationRequiredDialog();
        } else if (InputUtils.textEquals(loginIdField, "")) {
            valid = false;
            loginIdField.setError(getResources().getString(R.string.please_enter_mobile_number));
            loginIdField.requestFocus();
        } else if (loginIdField.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(loginIdField.getText().toString().trim())) {
            valid = false;
            loginIdField.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            loginIdField.requestFocus();
        } else {
            valid = true;
        }

        // Only a fully valid form sends CHECK_MOBILE, tagged sendOtpMode so that onResponse reads
        // the reply in its first branch.
        if (valid) {
            HashMap params = new HashMap<>();
            InputUtils.putText(loginIdField, params, "mobile");
            requestMode = sendOtpMode;
            new ApiRequest(this, this, ApiUrls.CHECK_MOBILE, params, this, true).execute();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled. A denial shows the blocking dialog instead of
        // asking again.
        if (requestCode == locationRequestCode) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location permission granted
                requestLocationSettings();
            } else {
                // Location permission denied
                showLocationRequiredDialog();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 100 is treated as the answer to a location-settings prompt: OK repeats the
            // settings check, a cancel shows the blocking dialog, and other result codes do
            // nothing.
            case 100:
                if(resultCode == RESULT_OK){
                    requestLocationSettings();
                } else if(resultCode == RESULT_CANCELED){
                    showLocationRequiredDialog();
                }
                break;
            case 4475:
                if (resultCode == RESULT_OK) {
                    String customerId = this.customerId;
                    String mobileNumber = loginIdField.getText().toString().trim();
                    String authToken = this.authToken;
                    // AppUtils.token receives the customer id. saveLogin stores the mobile number
                    // with the token kept from the LOGIN_OTP reply, and then the profile is
                    // loaded.
                    AppUtils.token = customerId;
                    AppUtils.saveLogin(LoginActivity1.this, mobileNumber, authToken);
                    new ProfileDataLoader(true, false).load(LoginActivity1.this, LoginActivity1.this);
                }
                break;
            case 9999:
                if(resultCode == RESULT_OK){
                    // After a successful new-user OTP, the Next click is replayed, which validates
                    // the field again and repeats CHECK_MOBILE with the same number.
                    nextButton.performClick();
                }
                break;
        }
    }

    public void onWhatsappClick(View view) {
        try {
            // Country code 91 goes before the stored number with no plus sign; an empty
            // whatsappSupport leaves only 91.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + "91" + whatsappSupport));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onLoginOptionsClick(View view) {
        // Opens the other login screen without finishing this one, so Back returns here.
        startActivity(new Intent(this, LoginActivity.class));
    }

}
