/*
 * A registration screen collects a new account's personal, address and credential details across
 * three tabs, checks them, and posts them to the register endpoint. onCreate binds the views,
 * builds the tabs, applies prefilled intent values and attaches helper listeners. onRegisterClick
 * validates fields in a fixed order, stopping at the first failure and switching to the tab that
 * holds it, then builds an encrypted parameter map and sends the request. Because the activity is
 * its own ApiResponseListener, onResponse reads the shared requestState to decide whether the
 * reply is a registration result or a lookup that fills the taluka, district and state fields.
 */
package com.dalrorex;

import adapters.InputTextWatcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import app.handlers.RegistrationClickListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import network.ApiRequest;

import org.json.JSONObject;

import app.measurement.ButtonStyler;

import util.InputUtils;

/**
 * The activity passes itself to ApiRequest as the listener, so the view fields below are shared
 * between onCreate, the validation in onRegisterClick and the response handling in onResponse.
 */
public class Registration extends AppCompatActivity implements ApiResponseListener {

    public EditText
            businessNameField, firstNameField, lastNameField, emailField,
            mobileField, birthDateField, gstField,
            addressField, cityField, pincodeField, talukaField,
            districtField, stateField;

    public TextView countryText;

    public TextInputEditText passwordField, confirmPasswordField, pinField, confirmPinField, referCodeField;

    public AutoCompleteTextView accountType;

    public TextInputLayout emailLayout, gstLayout, accountLayout;

    public CheckBox termsCheckBox;

    public Button registerButton;

    public static final int defaultMode = 0;

    /**
     * Tells onResponse which kind of reply to parse; onRegisterClick sets it to requestRegister
     * just before sending, and it must be set before the request starts, because the reply branch
     * is chosen only by comparing this value.
     */
    public Integer requestState = 0;
    public final Integer
            requestRegister = 1,
            requestLookup = 3;

    public TabHost tabHost;

    /**
     * Runs the back action first and then returns the superclass result for the toolbar up arrow.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);

        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        tabHost = findViewById(R.id.tabHost);
        // A TabHost found through findViewById must have setup() called before any addTab, or
        // adding a tab fails.
        tabHost.setup();

        // Tab order fixes the indices used by setCurrentTab in onRegisterClick: 0 is personal, 1
        // is address, 2 is credentials.
        TabHost.TabSpec tab1 = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tab1.setContent(R.id.tab1);
        tab1.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tab1);

        TabHost.TabSpec tab2 = tabHost.newTabSpec(getResources().getString(R.string.address));
        tab2.setContent(R.id.tab2);
        tab2.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tab2);

        TabHost.TabSpec tab3 = tabHost.newTabSpec(getResources().getString(R.string.credentials));
        tab3.setContent(R.id.tab3);
        tab3.setIndicator(getResources().getString(R.string.credentials));
        tabHost.addTab(tab3);

        accountType = findViewById(R.id.txtAccount);
        firstNameField = findViewById(R.id.txtFirstName);
        lastNameField = findViewById(R.id.txtLastName);
        mobileField = findViewById(R.id.txtMobileNumber);
        emailField = findViewById(R.id.txtEmailID);
        pincodeField = findViewById(R.id.txtPincode);
        registerButton = findViewById(R.id.btnRegister);
        termsCheckBox = findViewById(R.id.cbTerms);


        businessNameField = findViewById(R.id.txtBusinessName);
        gstField = findViewById(R.id.txtGSTNumber);
        birthDateField = findViewById(R.id.txtBirthDate);
        gstLayout = findViewById(R.id.txtIpGSTNumber);

        TextInputLayout birthLayout = findViewById(R.id.txtIpBirthDate);
        emailLayout = findViewById(R.id.txtIpEmail);

        referCodeField = findViewById(R.id.txtReferCode);
        TextInputLayout referCodeLayout = findViewById(R.id.txtILReferCode);
        accountLayout = findViewById(R.id.txtILAccount);

        passwordField = findViewById(R.id.txtPassword);
        confirmPasswordField = findViewById(R.id.txtConfirmPassword);
        pinField = findViewById(R.id.txtPIN);
        confirmPinField = findViewById(R.id.txtConfirmPIN);

        // The third tab indicator is hidden after all tabs exist, since getChildAt(2) only works
        // once three tabs were added; while it stays GONE, onRegisterClick skips the password and
        // PIN checks and leaves those fields out of the request.
        tabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);

        emailLayout.setVisibility(View.VISIBLE);

        gstLayout.setVisibility(View.VISIBLE);

        AppUtils.linkify(termsCheckBox, new Pair[]{new Pair<>("Terms and Conditions", new RegistrationClickListener(this, 0))});

        Intent intent = getIntent();
        // Prefill happens only when both MobileNumber and ReferCode extras are present; the mobile
        // field is then locked, the email is locked only if EmailID is also given, and the refer
        // code stays editable.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileField.setText(intent.getStringExtra("MobileNumber"));
            mobileField.setEnabled(false);

            if (intent.hasExtra("EmailID")) {
                emailField.setText(intent.getStringExtra("EmailID"));
                emailField.setEnabled(false);
            }

            String ReferCode = intent.getStringExtra("ReferCode");

            referCodeField.setText(ReferCode);
        }

        // Only customer and retailer are offered here, though onRegisterClick also maps other
        // account type labels.
        List<String> categories = new ArrayList<>();
        categories.add(getResources().getString(R.string.customer));
        categories.add(getResources().getString(R.string.retailer));


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, categories);
        accountType.setAdapter(dataAdapter);
        accountType.setOnClickListener(new RegistrationClickListener(this, 1));


        cityField = findViewById(R.id.txtCity);
        districtField = findViewById(R.id.txtDistrict);
        stateField = findViewById(R.id.txtState);
        talukaField = findViewById(R.id.txtTaluka);
        addressField = findViewById(R.id.txtAddress);
        countryText = findViewById(R.id.tvCountry);

        pincodeField.addTextChangedListener(new InputTextWatcher(this, 4));

        birthDateField.setOnClickListener(new RegistrationClickListener(this, 2));
        ButtonStyler.apply(registerButton, birthDateField);

        // setFilters replaces the field's whole filter array, so each of these fields keeps only
        // the upper-casing filter.
        businessNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        lastNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        addressField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        cityField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        accountLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Submission goes ahead only when cancel ends true; each failed check sets it false, marks the
     * field or shows a toast, and switches to the tab holding the field, so only the first problem
     * found is reported per tap.
     */
    public void onRegisterClick(View view) {
        String gstNumber = gstField.getText().toString().trim();
        // Read once at the start, so the credential checks and the later parameter step both
        // depend on the tab's visibility at tap time.
        int credentialsVisibility = tabHost.getTabWidget().getChildAt(2).getVisibility();
        Boolean cancel = true;
        String accountTypeValue = "";


        // The labeled block lets the GST and password checks leave early with break validation,
        // skipping every later check while cancel is false.
        validation:
        {
            // GST is optional: an empty value skips this check, but any entered value must be
            // exactly 15 characters and match the pattern.
            if (!gstNumber.equals("")) {
                boolean validGst = false;
                if (gstNumber.length() == 15) {
                    String token = AppUtils.token;
                    // State code (01-37), PAN, entity number, 'Z' and check character
                    Matcher matcher = Pattern.compile("([0][1-9]|[1-2][0-9]|[3][0-7])([A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[zZ]{1}[0-9A-Z]{1})").matcher(gstNumber);
                    // find() acts as a full match here because the pattern spans exactly 15
                    // characters and the length was checked to be 15; for example 27ABCDE1234F1Z5
                    // passes, while a state code of 38 fails.
                    validGst = matcher.find();
                }
                if (!validGst) {
                    cancel = false;
                    gstField.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                    gstField.requestFocus();
                    tabHost.setCurrentTab(0);
                    break validation;
                }
            }


            if (accountType.getText().toString().trim().equals("")) {
                cancel = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
                tabHost.setCurrentTab(0);
            } else if (InputUtils.textEquals(firstNameField, "")) {
                cancel = false;
                firstNameField.setError(getResources().getString(R.string.please_enter_first_name));
                tabHost.setCurrentTab(0);
                firstNameField.requestFocus();
            } else if (InputUtils.textEquals(lastNameField, "")) {
                cancel = false;
                lastNameField.setError(getResources().getString(R.string.please_enter_last_name));
                tabHost.setCurrentTab(0);
                lastNameField.requestFocus();
            } else if (InputUtils.textEquals(mobileField, "")) {
                cancel = false;
                mobileField.setError(getResources().getString(R.string.please_enter_mobile_number));
                tabHost.setCurrentTab(0);
                mobileField.requestFocus();
            } else if (!InputUtils.textEquals(mobileField, "") && mobileField.getText().toString().trim().length() != 10) {
                cancel = false;
                mobileField.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                tabHost.setCurrentTab(0);
                mobileField.requestFocus();
            } else if (InputUtils.textEquals(emailField, "")) {
                cancel = false;
                emailField.setError(getResources().getString(R.string.please_enter_email_id));
                tabHost.setCurrentTab(0);
                emailField.requestFocus();
            } else if (!InputUtils.textEquals(emailField, "")
                    && !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
                cancel = false;
                emailField.setError(getResources().getString(R.string.please_enter_valid_email_id));
                tabHost.setCurrentTab(0);
                emailField.requestFocus();
            } else if (InputUtils.textEquals(birthDateField, "")) {
                cancel = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
                tabHost.setCurrentTab(0);
            } else if (InputUtils.textEquals(addressField, "")) {
                cancel = false;
                addressField.setError(getResources().getString(R.string.please_enter_address));
                tabHost.setCurrentTab(1);
                addressField.requestFocus();
            } else if (InputUtils.textEquals(pincodeField, "")) {
                cancel = false;
                pincodeField.setError(getResources().getString(R.string.please_enter_pincode));
                tabHost.setCurrentTab(1);
                pincodeField.requestFocus();
            } else if (!InputUtils.textEquals(pincodeField, "") && pincodeField.getText().toString().trim().length() != 6) {
                cancel = false;
                pincodeField.setError(getResources().getString(R.string.please_enter_valid_pincode));
                tabHost.setCurrentTab(1);
                pincodeField.requestFocus();
            } else if (InputUtils.textEquals(cityField, "")) {
                cancel = false;
                cityField.setError(getResources().getString(R.string.please_enter_village));
                tabHost.setCurrentTab(1);
                cityField.requestFocus();
            } else if (InputUtils.textEquals(talukaField, "")) {
                cancel = false;
                talukaField.setError(getResources().getString(R.string.please_enter_taluka));
                tabHost.setCurrentTab(1);
                talukaField.requestFocus();
            } else if (InputUtils.textEquals(districtField, "")) {
                cancel = false;
                districtField.setError(getResources().getString(R.string.please_enter_district));
                tabHost.setCurrentTab(1);
                districtField.requestFocus();
            } else if (InputUtils.textEquals(stateField, "")) {
                cancel = false;
                stateField.setError(getResources().getString(R.string.please_select_state));
                tabHost.setCurrentTab(1);
                stateField.requestFocus();
            } else {
                // Password and PIN rules apply only while the credentials tab is visible;
                // otherwise validation falls through directly to the terms checkbox.
                if (credentialsVisibility == View.VISIBLE) {
                    String password1 = passwordField.getText().toString().trim();

                    // At least 8 characters with an upper case letter, a lower case letter, a digit and a symbol
                    Pattern passwordPattern = Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$");
                    // With the lookaheads, Abcdef1! passes at 8 characters, while abcdef1! fails
                    // for lacking an upper case letter.
                    if (!passwordPattern.matcher(password1).find()) {
                        cancel = false;
                        tabHost.setCurrentTab(2);
                        passwordField.setError(getResources().getString(R.string.please_enter_valid_password));
                        passwordField.requestFocus();
                        break validation;
                    }
                }

                if (credentialsVisibility == View.VISIBLE
                        && !passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
                    cancel = false;
                    tabHost.setCurrentTab(2);
                    AppUtils.showToast(this, getResources().getString(R.string.password_and_confirm_password_do_not_match));
                } else if (credentialsVisibility == View.VISIBLE && InputUtils.trimmedLength(pinField) != 4) {
                    cancel = false;
                    tabHost.setCurrentTab(2);
                    pinField.setError(getResources().getString(R.string.please_enter_valid_pin));
                    pinField.requestFocus();
                } else if (credentialsVisibility == View.VISIBLE
                        && !pinField.getText().toString().trim().equals(confirmPinField.getText().toString().trim())) {
                    cancel = false;
                    tabHost.setCurrentTab(2);
                    AppUtils.showToast(this, getResources().getString(R.string.pin_and_confirm_pin_do_not_match));
                } else if (!termsCheckBox.isChecked()) {
                    cancel = false;
                    AppUtils.showToast(this, getResources().getString(R.string.please_check_terms_and_conditions));
                } else {
                    cancel = true;
                }
            }
        }

        if (cancel) {
            HashMap<String, String> params = new HashMap<>();

            // Maps the chosen label to a numeric type by prefix, tried in order: customer 7,
            // retailer 6, distributor 5, master distributor 4, supper distributor 3; if none
            // match, the value stays empty and is still encrypted and sent.
            if (accountType.getText().toString().trim().startsWith(getResources().getString(R.string.customer))) {
                accountTypeValue = String.valueOf(7);
            } else if (accountType.getText().toString().trim().startsWith(getResources().getString(R.string.retailer))) {
                accountTypeValue = String.valueOf(6);
            } else if (accountType.getText().toString().trim().startsWith(getResources().getString(R.string.distributor))) {
                accountTypeValue = String.valueOf(5);
            } else if (accountType.getText().toString().trim().startsWith(getResources().getString(R.string.master_distributor))) {
                accountTypeValue = String.valueOf(4);
            } else if (accountType.getText().toString().trim().startsWith(getResources().getString(R.string.supper_distributor))) {
                accountTypeValue = String.valueOf(3);
            }

            // Every value goes into the map through AppUtils.encrypt, either directly or by way of
            // the InputUtils put helpers.
            params.put("customer_type", AppUtils.encrypt(accountTypeValue));
            InputUtils.putText(businessNameField, params, "business_name");
            InputUtils.putText(firstNameField, params, "first_name");
            InputUtils.putText(lastNameField, params, "last_name");
            InputUtils.putText(gstField, params, "gst_number");

            // Converts the displayed dd/MM/yyyy date to yyyy-MM-dd, so 05/03/1990 is sent as
            // 1990-03-05.
            String inputDate = birthDateField.getText().toString().trim();
            String outputDate = "";

            // SimpleDateFormat is lenient by default, so an out-of-range day such as 31/02/1990
            // rolls forward to 1990-03-03 instead of throwing.
            DateFormat dFormat1 = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat dFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = dFormat1.parse(inputDate);
                outputDate = dFormat2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            params.put("date_of_birth", AppUtils.encrypt(outputDate));

            InputUtils.putText(emailField, params, "email");
            InputUtils.putText(addressField, params, "address");
            InputUtils.putText(cityField, params, "village");
            InputUtils.putText(pincodeField, params, "pincode");
            InputUtils.putText(talukaField, params, "taluka");
            InputUtils.putText(districtField, params, "district");
            InputUtils.putText(stateField, params, "state");

            InputUtils.putText(mobileField, params, "mobile");

            // Refer code, password and PIN go through putOptionalText, while the required fields
            // above use putText.
            InputUtils.putOptionalText(referCodeField, params, "refer_code");


            // Visibility is read again here, with the same result as credentialsVisibility because
            // nothing in between changes it.
            if (tabHost.getTabWidget().getChildAt(2).getVisibility() == View.VISIBLE) {
                InputUtils.putOptionalText(passwordField, params, "custom_password");
                InputUtils.putOptionalText(pinField, params, "pin");
            }


            // Must be set before execute() so onResponse treats the reply as a registration
            // result.
            requestState = requestRegister;
            new ApiRequest(this, this, ApiUrls.REGISTER, params, this, true).execute();
        }
    }


    @Override
    public final void onResponse(String response, boolean isError) {
        try {
            if (!isError) {
                if (requestState.compareTo(requestRegister) == 0) {
                    JSONObject jsonObject = new JSONObject(response);
                    String serviceStatus = jsonObject.getString("status");
                    String serverMessage = jsonObject.getString("message");

                    // Status "1" means success: the server message is shown and the activity
                    // closes; any other status shows the message and keeps the form open for
                    // correction.
                    if (serviceStatus.equals("1")) {
                        AppUtils.showToast(this, serverMessage);
                        finish();
                    } else {
                        AppUtils.showToast(this, serverMessage);
                    }
                } else if (requestState.compareTo(requestLookup) == 0) {
                    JSONObject jsonObject = new JSONObject(response);
                    String serviceStatus = jsonObject.getString("status");

                    if (serviceStatus.equals("1")) {
                        JSONObject d = jsonObject.getJSONObject("data");

                        talukaField.setText(d.getString("taluka"));
                        districtField.setText(d.getString("district"));
                        stateField.setText(d.getString("state"));
                        countryText.setText("India");
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
