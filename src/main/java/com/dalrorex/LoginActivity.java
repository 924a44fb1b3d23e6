/*
 * Runs the login screen: it validates mobile-number and password input, checks location permission
 * and settings, and drives both password login and Google sign-in through the server. The public
 * requestMode field is the state that ties the steps together: each action sets it before starting
 * a PaymentRequest or ApiRequest, and onStringResult and onResponse branch on it to build the next
 * request or handle the reply. Password login ends either in saved credentials and a profile load,
 * or in a hand-off to an email or SMS OTP screen. Google sign-in goes through a registration
 * check, the Google account picker, Firebase, a server lookup and, for unknown accounts, a
 * registration screen. A login attempt goes through only when latitude or longitude is no longer
 * 0.0.
 */
package com.dalrorex;

import adapters.ActionClickListener;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.measurement.ButtonStyler;

import com.dalrorex.settings.FAQ;
import com.dalrorex.settings.Support;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import dialogs.DialogBuilder;


import androidx.core.app.ActivityCompat;


import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import androidx.core.content.PermissionChecker;

import androidx.appcompat.app.AppCompatActivity;
import base.DialogParams;

import util.InputUtils;

import profile.ProfileDataLoader;

import java.util.ArrayList;
import java.util.HashMap;


import app.callback.ServiceRequestConfig;
import app.callback.PaymentRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.handlers.TaskResultListener;

import app.handlers.DialogClickListener;
import app.handlers.LocationUpdateCallback;
import adapters.DialogButtonListener;
import app.handlers.ViewHandler;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StringCallback;


/**
 * Implements ApiResponseListener and StringCallback so it can pass itself as the callback to every
 * request it starts.
 */
public class LoginActivity extends AppCompatActivity implements ApiResponseListener, StringCallback {

    public static final int REQUEST_NONE = 0;

    // Current request mode and its values
    public Integer requestMode = 0;
    /**
     * The modes are compared with compareTo, which compares by value, so equality never depends on
     * Integer object identity.
     */
    public final Integer MODE_LOGIN = 1;
    public final Integer MODE_REGISTER = 2;
    /**
     * Set after Firebase accepts the Google credential; the server's reply then decides between
     * finishing the Google login and opening registration.
     */
    public final Integer MODE_VERIFY = 3;
    /**
     * Set when the registration screen returns RESULT_OK; the extras of its result intent become
     * the REGISTER_CUSTOMER parameters.
     */
    public final Integer MODE_GOOGLE_REGISTER = 4;
    /**
     * Set by the Google button; only a self_registration of "1" in the check reply opens the
     * Google account picker.
     */
    public final Integer MODE_GOOGLE_SIGN_IN = 5;
    /**
     * Set just before SEND_OTP so that its reply opens the SMS OTP screen.
     */
    public final Integer MODE_OTP = 6;
    /**
     * Server token from a successful password login, kept in the field so the MODE_OTP branch can
     * still pass it on after a second request.
     */
    public String token = "";
    /**
     * Request code given to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public final Integer LOCATION_PERMISSION_REQUEST = 101;

    // Latitude and longitude
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * Assigned in requestLocationSettings, together with locationCallback, each time that method
     * runs.
     */
    public FusedLocationProviderClient locationClient;
    public LocationUpdateCallback locationCallback;

    /**
     * Filled from the Firebase user after Google sign-in and replaced by the registration screen's
     * Email extra in MODE_GOOGLE_REGISTER; finishGoogleLogin stores whichever value is current.
     */
    public String googleEmail = "";
    /**
     * Result of the registration screen, kept so onStringResult can read its extras once the next
     * request starts.
     */
    public Intent resultIntent;

    public EditText loginIdField;
    public EditText passwordField;
    public TextView forgotPasswordText;
    public TextView registerText;
    public Button loginButton;
    public LinearLayout faqLayout, contactLayout, emailLayout, demoLayout;
    public CheckBox termsCheckBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginIdField = findViewById(R.id.txtLoginID);
        passwordField = findViewById(R.id.txtPassword);
        forgotPasswordText = findViewById(R.id.tvForgotPassword);
        registerText = findViewById(R.id.tvRegister);
        loginButton = findViewById(R.id.btnLogin);
        faqLayout = findViewById(R.id.faq_layout);
        contactLayout = findViewById(R.id.contact_layout);
        emailLayout = findViewById(R.id.email_layout);
        demoLayout = findViewById(R.id.demo_layout);
        termsCheckBox = findViewById(R.id.cbTerms);

        LinearLayout registerLayout = findViewById(R.id.registerLayout);

        // The "Terms and Conditions" phrase in the checkbox text is made clickable through
        // AppUtils.linkify, paired with an ActionClickListener bound to this activity.
        Pair<String, ActionClickListener> tslClicker = new Pair<>("Terms and Conditions",new ActionClickListener(this,25));

        AppUtils.linkify(termsCheckBox, new Pair[]{tslClicker});

        registerText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        ButtonStyler.style(forgotPasswordText, registerText, loginButton, faqLayout, contactLayout, emailLayout, demoLayout);

        // Location is checked on every creation, so the coordinate check in onLoginClick can pass
        // before the user taps login.
        checkLocationPermission();
    }

    public final void checkLocationPermission() {
        // The permission is requested only when missing; the answer arrives in
        // onRequestPermissionsResult under LOCATION_PERMISSION_REQUEST.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_REQUEST);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_REQUEST);
            }
        } else {
            // With the permission already granted, the settings check starts at once.
            requestLocationSettings();
        }
    }

    public final void requestLocationSettings() {
        // Initialize the FusedLocationClient
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationUpdateCallback(this, 1);
        LocationRequest locationRequest = LocationRequest.create();
        // Asks for updates every 5000 ms, that is every 5 seconds.
        locationRequest.setInterval(5000L);
        locationRequest.setPriority(100);

        ArrayList<LocationRequest> list = new ArrayList<>();
        list.add(locationRequest);

        // The settings request wraps just this one location request.
        LocationSettingsRequest mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(list).build();

        Task clientTask = settingsClient.checkLocationSettings(mLocationSettingsRequest);
        // Both listeners are registered with this activity, so Play services drops them when it
        // stops; success hands the same locationRequest to ServiceRequestConfig, failure goes to
        // TaskResultListener.
        clientTask.addOnSuccessListener(this, new ServiceRequestConfig(13, this, locationRequest)).addOnFailureListener(this, new TaskResultListener(this, 29));
    }

    public void onLoginClick(View view) {
        // Both inputs are trimmed only at the ends, so " abc12345 " counts as eight characters.
        String loginID = loginIdField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        Boolean valid = true;
        // The else-if chain stops at the first failed check, so one error shows per tap. Location
        // comes first: while both coordinates equal 0.0 the location dialog appears even if the
        // fields are empty.
        if(longitude.compareTo(0.0)==0&&latitude.compareTo(0.0)==0){
            valid = false;
            showLocationDisabledDialog();
        }else if (loginID.equals("")) {
            valid = false;
            loginIdField.setError(getString(R.string.please_enter_mobile_number));
            loginIdField.requestFocus();
        } else if (loginID.length() != 10 || !AppUtils.isValidMobile(loginID)) {
            valid = false;
            loginIdField.setError(getString(R.string.please_enter_valid_mobile_number));
            loginIdField.requestFocus();
        } else if (password.equals("")) {
            valid = false;
            passwordField.setError(getString(R.string.enter_password));
            passwordField.requestFocus();
        } else if (password.length() < 8) {
            valid = false;
            passwordField.setError(getResources().getString(R.string.please_enter_valid_password));
            passwordField.requestFocus();
        } else if (!termsCheckBox.isChecked()) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_check_terms_and_conditions));
        }

        if (valid) {
            // The mode is set before the request starts because onStringResult reads it to build
            // the LOGIN parameters.
            requestMode = MODE_LOGIN;
            new PaymentRequest(this, this, this).start();
        }
    }

    public void onRegisterClick(View view) {
        // CHECK_REGISTRATION is posted with no parameters; in MODE_REGISTER the reply's
        // self_registration picks between the mobile-verification screen and a
        // registration-disabled dialog.
        requestMode = MODE_REGISTER;
        new ApiRequest(this, this, ApiUrls.CHECK_REGISTRATION, new HashMap<>(), this, true).execute();
    }

    public void onForgotPasswordClick(View view) {
        Intent intent = new Intent(this, VerifyMobile.class);
        startActivity(intent);
    }

    public void onGoogleSignInClick(View view) {
        // Same empty-parameter check as onRegisterClick; only the mode differs, so a "1" reply
        // opens the Google account picker instead.
        requestMode = MODE_GOOGLE_SIGN_IN;
        new ApiRequest(this, this, ApiUrls.CHECK_REGISTRATION, new HashMap<>(), this, true).execute();

    }

    /**
     * Shared end of both Google paths: the customer ID goes into the static AppUtils.token, and
     * the email and server token are stored encrypted in the private google_login_pref preferences
     * before the profile loads.
     */
    public final void finishGoogleLogin(String customerID, String email, String token) {
        AppUtils.token = customerID;
        AppUtils.showToast(this, getResources().getString(R.string.login_successful));
        SharedPreferences googleAccount = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = googleAccount.edit();
        editor.putBoolean("is_google_login", true);
        editor.putString("email", AppUtils.encrypt(email));
        editor.putString("auth_token", AppUtils.encrypt(token));
        // commit() writes synchronously, so the flag and values are stored before the profile load
        // starts.
        editor.commit();
        ProfileDataLoader profileDataLoader = new ProfileDataLoader(true, false);
        profileDataLoader.load(this, this);
    }


    /**
     * The string received is sent encrypted as the ip parameter, and the mode picks the endpoint.
     * REGISTER, GOOGLE_SIGN_IN and OTP have no branch here, so a call in those modes sends
     * nothing.
     */
    @Override
    public final void onStringResult(String ip) {
        if (requestMode.compareTo(MODE_LOGIN) == 0) {
            HashMap<String, String> params = new HashMap<>();
            InputUtils.putText(loginIdField, params, "mobile_number");
            // Every value but mobile_number, which InputUtils.putText fills from the field, goes
            // through AppUtils.encrypt before sending.
            params.put("password", AppUtils.encrypt(passwordField.getText().toString().trim()));
            params.put("ip", AppUtils.encrypt(ip));
            params.put("latitude", AppUtils.encrypt(latitude.toString()));
            params.put("longitude", AppUtils.encrypt(longitude.toString()));
            params.put("device_name", AppUtils.encrypt(Build.MODEL));
            // device_id is this device's Settings.Secure ANDROID_ID.
            params.put("device_id", AppUtils.encrypt(Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID)));
            new ApiRequest(this, this, ApiUrls.LOGIN, params, this, true).execute();
        } else if (requestMode.compareTo(MODE_VERIFY) == 0) {
            HashMap<String, String> params = new HashMap<>();
            // Only the Firebase email and device ID are sent; onResponse then either finishes the
            // Google login or opens registration.
            params.put("email", AppUtils.encrypt(googleEmail));
            params.put("device_id", AppUtils.encrypt(Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID)));
            new ApiRequest(this, this, ApiUrls.GOOGLE_LOGIN_URL, params, this, true).execute();
        } else if (requestMode.compareTo(MODE_GOOGLE_REGISTER) == 0) {
            // Name, Email, Mobile and CustomerType come from the registration result; the email
            // also replaces googleEmail so finishGoogleLogin stores the address given at
            // registration.
            String name = resultIntent.getStringExtra("Name");
            googleEmail = resultIntent.getStringExtra("Email");
            String mobile = resultIntent.getStringExtra("Mobile");
            String customerType = resultIntent.getStringExtra("CustomerType");

            HashMap<String, String> params = new HashMap<>();
            params.put("first_name", AppUtils.encrypt(name));
            params.put("email", AppUtils.encrypt(googleEmail));
            params.put("mobile", AppUtils.encrypt(mobile));
            params.put("customer_type", AppUtils.encrypt(customerType));

            // The seven address and business extras are sent only as a group: if any one, such as
            // taluka, is absent, none of them is sent and date_of_birth is skipped too.
            if (resultIntent.hasExtra("address") && resultIntent.hasExtra("village") && resultIntent.hasExtra("pincode") && resultIntent.hasExtra("taluka") && resultIntent.hasExtra("district") && resultIntent.hasExtra("state") && resultIntent.hasExtra("business_name")) {
                params.put("address", AppUtils.encrypt(resultIntent.getStringExtra("address")));
                params.put("village", AppUtils.encrypt(resultIntent.getStringExtra("village")));
                params.put("pincode", AppUtils.encrypt(resultIntent.getStringExtra("pincode")));
                params.put("taluka", AppUtils.encrypt(resultIntent.getStringExtra("taluka")));
                params.put("district", AppUtils.encrypt(resultIntent.getStringExtra("district")));
                params.put("state", AppUtils.encrypt(resultIntent.getStringExtra("state")));
                params.put("business_name", AppUtils.encrypt(resultIntent.getStringExtra("business_name")));

                if (resultIntent.hasExtra("date_of_birth"))
                    params.put("date_of_birth", AppUtils.encrypt(resultIntent.getStringExtra("date_of_birth")));
            }

            params.put("ip", AppUtils.encrypt(ip));
            params.put("latitude", AppUtils.encrypt(latitude.toString()));
            params.put("longitude", AppUtils.encrypt(longitude.toString()));
            params.put("device_name", AppUtils.encrypt(Build.MODEL));
            params.put("device_id", AppUtils.encrypt(Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID)));
            new ApiRequest(this, this, ApiUrls.REGISTER_CUSTOMER, params, this, true).execute();
        }
    }

    @Override
    public final void onResponse(String result, boolean error) {
        // Replies flagged as errors are ignored entirely. Each branch parses the JSON for the
        // current mode; a parse failure is printed and otherwise swallowed, so the user sees no
        // message.
        if (!error) {
            if (requestMode.compareTo(MODE_LOGIN) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");

                    // Status "1" means success; any other value shows the server's message as a
                    // toast.
                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The customer ID goes into the static AppUtils.token, while the login
                        // token stays in this activity's token field.
                        AppUtils.token = data.getString("customer_id");
                        token = data.getString("token");
                        Boolean isGoogleLogin = false;

                        // Auth "1" means a second verification step is needed, and a missing auth
                        // means none; otp_type defaults to "1" and email to empty when absent.
                        Boolean auth = data.has("auth") && data.getString("auth").equals("1");

                        String type = data.has("otp_type") ? data.getString("otp_type") : "1";
                        String email = data.has("email") ? data.getString("email") : "";

                        if (auth) {
                            // Email OTP is used only for otp_type "2" with a non-empty email;
                            // otp_type "2" without an email falls back to the SMS path below.
                            if (type.equals("2") && !email.equals("")) {
                                Intent intent = new Intent(this, VerifyLoginEmailOTP.class);

                                intent.putExtra("MobileNumber", loginIdField.getText().toString().trim());
                                intent.putExtra("Token", token);
                                intent.putExtra("Email", email);

                                startActivity(intent);
                                this.finish();
                            } else {
                                HashMap<String, String> otpParams = new HashMap<>();
                                otpParams.put("mobile", AppUtils.encrypt(loginIdField.getText().toString().trim()));
                                // Switching the mode before the second request routes the SEND_OTP
                                // reply to the MODE_OTP branch.
                                requestMode = MODE_OTP;
                                new ApiRequest(this, this, ApiUrls.SEND_OTP, otpParams, this, true).execute();
                            }
                        } else {
                            // With no second step, the trimmed mobile number and token are saved
                            // and the profile loads directly.
                            AppUtils.saveLogin(this, loginIdField.getText().toString().trim(), token);
                            ProfileDataLoader profileDataLoader = new ProfileDataLoader(true, isGoogleLogin);
                            profileDataLoader.load(this, this);
                        }
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestMode.compareTo(MODE_VERIFY) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String customerID = data.getString("customer_id");
                        String token = data.getString("token");
                        // Known Google account: the server's customer ID and token finish the
                        // login.
                        finishGoogleLogin(customerID, googleEmail, token);
                    } else {
                        // Unknown account: the registration screen is pre-filled from the Firebase
                        // user and started with request code 6487, whose result onActivityResult
                        // turns into MODE_GOOGLE_REGISTER.
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        Intent intent = new Intent(this, UserRegistration.class);
                        intent.putExtra("DisplayName", user.getDisplayName());
                        intent.putExtra("Email", user.getEmail());
                        intent.putExtra("PhoneNumber", user.getPhoneNumber());
                        // String.valueOf turns a null photo URI into the text "null" rather than
                        // leaving the extra null.
                        intent.putExtra("PhotoUrl", String.valueOf(user.getPhotoUrl()));
                        startActivityForResult(intent, 6487);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestMode.compareTo(MODE_GOOGLE_REGISTER) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        // Unlike the MODE_VERIFY reply, customer_id and token are read from the
                        // top level of the response, not from a data object.
                        String customerID = jsonObject.getString("customer_id");
                        String token = jsonObject.getString("token");
                        finishGoogleLogin(customerID, googleEmail, token);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.registration_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestMode.compareTo(MODE_OTP) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        String referenceNumber = jsonObject.getString("reference_number");
                        // The SEND_OTP reference number, the trimmed mobile number and the stored
                        // login token go to the SMS OTP screen.
                        Intent intent = new Intent(this, VerifyMobileOTPNormal.class);

                        intent.putExtra("MobileNumber", loginIdField.getText().toString().trim());
                        intent.putExtra("reference_number", referenceNumber);
                        intent.putExtra("Token", token);
                        intent.putExtra("isLoginOTP", true);
                        startActivity(intent);
                        // This activity finishes so back navigation does not return to the login
                        // form.
                        this.finish();
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestMode.compareTo(MODE_REGISTER) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String selfRegistration = jsonObject.getString("self_registration");

                    // Self_registration "1" opens mobile verification; any other value shows the
                    // register_disable_msg dialog.
                    if (selfRegistration.equals("1")) {
                        Intent intent = new Intent(this, CustomerMobileVerification.class);
                        startActivity(intent);
                    } else {
                        DialogBuilder dialogBuilder = new DialogBuilder(this);
                        ((DialogParams) dialogBuilder.params).message = getResources().getString(R.string.register_disable_msg);
                        Dialog dialog = dialogBuilder.create();
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestMode.compareTo(MODE_GOOGLE_SIGN_IN) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String selfRegistration = jsonObject.getString("self_registration");

                    if (selfRegistration.equals("1")) {
                        // The options request an ID token for the default_web_client_id string
                        // plus the email; the picker's result returns under request code 1.
                        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
                        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), 1);
                    } else {
                        DialogBuilder dialogBuilder = new DialogBuilder(this);
                        ((DialogParams) dialogBuilder.params).message = getResources().getString(R.string.register_disable_msg);
                        Dialog dialog = dialogBuilder.create();
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void showLocationDisabledDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        DialogParams params = (DialogParams) dialogBuilder.params;
        // Cancelable is turned off, leaving the enable-location button and its DialogClickListener
        // as the dialog's action.
        params.cancelable = false;
        params.title = params.context.getText(R.string.please_enable_location);
        params.message = params.context.getText(R.string.location_is_required_for_login_into_app);
        DialogClickListener listener = new DialogClickListener(this, 1);
        params.positiveButtonText = params.context.getText(R.string.enable_location);
        params.positiveButtonListener = listener;
        Dialog dialog = dialogBuilder.create();
        try {
            // An exception from show(), for example when the activity window is no longer valid,
            // is logged instead of crashing.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6487:
                // Only RESULT_OK with data continues; the intent is stored before the mode changes
                // and the request starts, so onStringResult can read its extras.
                if (resultCode == RESULT_OK && data != null) {
                    resultIntent = data;
                    requestMode = MODE_GOOGLE_REGISTER;
                    new PaymentRequest(this, this, this).start();
                }
                break;
            case 100:
                // For request code 100, OK re-runs the settings check, a cancel shows the
                // location-required dialog, and any other result does nothing.
                if (resultCode == RESULT_OK) {
                    requestLocationSettings();
                } else if (resultCode == RESULT_CANCELED) {
                    showLocationDisabledDialog();
                }
                break;
            case 1:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException when Google sign-in failed or was cancelled;
                    // that exception is only logged.
                    String idToken = task.getResult(ApiException.class).getIdToken();
                    // A null token throws at once; a non-empty one starts Firebase sign-in and the
                    // break leaves the switch, so the throw after the if is reached only for an
                    // empty string.
                    if (idToken == null) {
                        throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
                    }
                    if (idToken.length() != 0) {
                        // The credential is built from the ID token with a null access token; the
                        // completion listener is bound to this activity.
                        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)).addOnCompleteListener(this, signIn -> {
                            if (signIn.isSuccessful()) {
                                // On success the Firebase email is kept and MODE_VERIFY set before
                                // the next request, so onStringResult asks the server about this
                                // account.
                                googleEmail = signIn.getResult().getUser().getEmail();
                                requestMode = MODE_VERIFY;
                                new PaymentRequest(this, this, this).start();
                            } else {
                                AppUtils.showToast(this, signIn.getException().getMessage());
                            }
                        });
                        break;
                    }
                    throw new IllegalArgumentException("idToken cannot be empty");
                }catch (ApiException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    public void onDemoClick(View view) {
        }

    public void onFAQClick(View view) {
        startActivity(new Intent(this, FAQ.class));
    }

    public void onContactClick(View view) {
        startActivity(new Intent(this, Support.class));
    }

    public void onEmailClick(View view) {
        Intent intent = new Intent(this, Support.class);
        // Support receives an extra keyed "email" whose value is the same string.
        intent.putExtra("email", "email");
        startActivity(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for this activity's location request code are handled.
        if (requestCode == LOCATION_PERMISSION_REQUEST) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The single requested permission is the first entry, so its grant alone starts
                // the settings check; a denial or cancellation shows the location dialog.
                requestLocationSettings();
            } else {
                showLocationDisabledDialog();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Super is not called, so back never closes the screen directly; a yes/no exit
        // confirmation appears instead, with buttons handled by DialogButtonListener and
        // ViewHandler.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.exit));
        builder.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit));
        builder.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_exit_to_app_24, new DialogButtonListener(this, 2));
        builder.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new ViewHandler(3));
        builder.build().show();
    }
}
