/*
 * Collects a new user's account type, mobile number, birth date and address, with the header and
 * mobile field pre-filled from the name, email, phone and photo in the launching intent. Tapping
 * verify runs an ordered validation chain and then sends a mobile check. onResponse reads the
 * shared step field to tell which request answered: it chains the mobile check into an OTP send,
 * and the OTP send into VerifyMobileOTPNormal, which is started for a result. When that screen
 * reports success, onActivityResult packs the form into extras and returns them to this activity's
 * caller before finishing. Set step before each request, because a response carries nothing else
 * that shows which request it answers.
 */
package com.dalrorex;

import adapters.ActionClickListener;
import adapters.InputTextWatcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import network.ApiRequest;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import app.handlers.ResultHandler;
import app.handlers.ValidationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import com.android.volley.toolbox.ImageLoader;

import network.BitmapCache;

import org.json.JSONObject;

import app.measurement.ButtonStyler;

import util.InputUtils;

public class UserRegistration extends AppCompatActivity
        implements ApiResponseListener {
    // Request steps
    public Integer step = 0;
    /**
     * Step codes compared with step in onResponse: verifyStep marks the mobile check, pincodeStep
     * the location lookup, and otpStep the OTP send.
     */
    public final Integer verifyStep = 1;
    public final Integer pincodeStep = 2;
    public final Integer otpStep = 3;
    public static final int stepIdle = 0;
    // TextInputEditText
    public TextInputEditText talukaInput;
    public TextInputEditText mobileNumberInput;
    public TextInputEditText cityInput;
    public TextInputEditText districtInput;
    public TextInputEditText stateInput;
    public TextInputEditText addressInput;
    public TextInputEditText pincodeInput;
    public TextInputEditText businessNameInput;
    public TextInputEditText birthDateInput;
    // RadioButton
    public RadioButton customerRadio;
    public RadioButton retailerRadio;
    public RadioButton distributorRadio;
    public RadioButton masterDistributorRadio;
    public RadioButton superDistributorRadio;
    // TextViews
    public TextView countryView;
    public TextView nameView;
    public TextView emailView;
    // Buttons
    public Button verifyMobileButton;
    // ImageViews
    public NetworkImageView photoView;

    /**
     * Treats the action-bar up arrow as a back press, so both ways out of the screen take the same
     * path.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    // Call when receive api response
    @Override
    public void onResponse(String response, boolean isFailed) {
        // A failed request does nothing here and step keeps its value, so the next response is
        // still routed by the last step that was set.
        if (!isFailed) {
            // This is for check mobile number exist status
            if (step.compareTo(verifyStep) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status "2" is the case that goes on. The number is sent for an OTP, and step
                    // moves to otpStep before that request starts so its reply lands in the third
                    // branch. Any other status shows the server message and the flow stops.
                    if (jsonObject.getString("status").equals("2")) {
                        HashMap<String, String> parms = new HashMap<>();
                        // The trimmed number is passed through AppUtils.encrypt, so spaces around
                        // the ten digits do not change the value sent.
                        parms.put("mobile", AppUtils.encrypt(mobileNumberInput.getText().toString().trim()));
                        step = otpStep;
                        new ApiRequest(this, this, ApiUrls.SEND_OTP, parms, this, true).execute();
                    } else
                        AppUtils.showToast(this, jsonObject.getString("message"));
                } catch (Exception e) {
                    // Malformed JSON or a missing key is only logged; the user sees nothing and
                    // step is left unchanged.
                    e.printStackTrace();
                }
            }
            // This is for fetch State, District, Taluka on basis of current Pincode shows
            else if (step.compareTo(pincodeStep) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On status "1" the data object's taluka, district and state overwrite
                    // whatever the user typed in those fields, and the country label is fixed to
                    // India. Any other status leaves the fields as they were and shows the
                    // message.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        talukaInput.setText(data.getString("taluka"));
                        districtInput.setText(data.getString("district"));
                        stateInput.setText(data.getString("state"));
                        countryView.setText("India");
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (step.compareTo(otpStep) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        // The reference_number is forwarded to the OTP screen together with the
                        // trimmed mobile number, and isGoogleRegistration marks this entry path.
                        String token = jsonObject.getString("reference_number");

                        Intent intent = new Intent(UserRegistration.this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                        intent.putExtra("reference_number", token);
                        intent.putExtra("isGoogleRegistration", true);
                        // Request code 1234 must match the check in onActivityResult, or the OTP
                        // screen's result is ignored.
                        startActivityForResult(intent, 1234);
                    } else
                        AppUtils.showToast(this, jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        // getSupportActionBar is used without a null check, so the activity theme must provide an
        // action bar or these calls throw.
        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // ImageView
        photoView = (NetworkImageView) findViewById(R.id.ivPhoto);
        // TextView
        nameView = (TextView) findViewById(R.id.tvName);
        emailView = (TextView) findViewById(R.id.tvEmail);
        // Button
        verifyMobileButton = (Button) findViewById(R.id.btnVerifyMobile);
        // Mobile Number
        mobileNumberInput = (TextInputEditText) findViewById(R.id.txtMobileNumber);
        // RadioButton
        customerRadio = (RadioButton) findViewById(R.id.rbCustomer);
        retailerRadio = (RadioButton) findViewById(R.id.rbRetailer);
        // Street / City
        LinearLayout addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        cityInput = (TextInputEditText) findViewById(R.id.txtCity);
        districtInput = (TextInputEditText) findViewById(R.id.txtDistrict);
        stateInput = (TextInputEditText) findViewById(R.id.txtState);
        talukaInput = (TextInputEditText) findViewById(R.id.txtTaluka);
        addressInput = (TextInputEditText) findViewById(R.id.txtAddress);
        countryView = (TextView) findViewById(R.id.tvCountry);
        pincodeInput = (TextInputEditText) findViewById(R.id.txtPincode);
        businessNameInput = (TextInputEditText) findViewById(R.id.txtBusinessName);
        TextInputLayout ipBirthDate = (TextInputLayout) findViewById(R.id.txtIpBirthDate);
        birthDateInput = (TextInputEditText) findViewById(R.id.txtBirthDate);
        distributorRadio = (RadioButton) findViewById(R.id.rbDistributor);
        masterDistributorRadio = (RadioButton) findViewById(R.id.rbMasterDistributor);
        superDistributorRadio = (RadioButton) findViewById(R.id.rbSupperDistributor);

        // Only the customer option stays visible. The other four account types are hidden but are
        // still tested in validation and in the CustomerType mapping.
        retailerRadio.setVisibility(View.GONE);
        distributorRadio.setVisibility(View.GONE);
        masterDistributorRadio.setVisibility(View.GONE);
        superDistributorRadio.setVisibility(View.GONE);

        // Listener of InputEditText
        pincodeInput.addTextChangedListener(new InputTextWatcher(this, 6));
        // Configure image
        photoView.setDefaultImageResId(R.drawable.gray_background);
        // The same gray drawable shows while the photo loads and after a failed load.
        photoView.setErrorImageResId(R.drawable.gray_background);
        Intent intent = getIntent();
        // All four extras must be present; if any one is missing, the header stays empty and the
        // mobile field is not pre-filled. Phone alone is checked for null before use.
        if (intent.hasExtra("DisplayName") && intent.hasExtra("Email") && intent.hasExtra("PhoneNumber") && intent.hasExtra("PhotoUrl")) {
            final String displayName = intent.getStringExtra("DisplayName");
            String email = intent.getStringExtra("Email");
            final String phone = intent.getStringExtra("PhoneNumber");
            final String url = intent.getStringExtra("PhotoUrl");
            // Set display name
            nameView.setText(displayName.toUpperCase());
            emailView.setText(email);
            if (phone != null)
                mobileNumberInput.setText(phone);

            // The image loader reuses ApiRequest's shared request queue with a BitmapCache. The
            // URL goes both to the NetworkImageView and to a direct get call whose result goes to
            // ResultHandler.
            RequestQueue imageCache = ApiRequest.getQueue(getApplicationContext());
            ImageLoader imageLoader = new ImageLoader(imageCache, new BitmapCache(64000));
            photoView.setImageUrl(url, imageLoader);
            imageLoader.get(url, new ResultHandler(photoView, 12), 0, 0, ImageView.ScaleType.CENTER_INSIDE);
        }
        //-----------------------------------------------------------------Capitalize all text
        addressInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // setFilters replaces a field's whole filter array, so any length limit set on these
        // fields in the layout is dropped and only the upper-case filter remains.
        cityInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        businessNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Clicks on the birth date field go to ActionClickListener. Validation only checks that
        // the field is not empty, and onActivityResult expects its text in dd/MM/yyyy.
        birthDateInput.setOnClickListener(new ActionClickListener(this, 26));
        
        // Styling button
        ButtonStyler.style(verifyMobileButton, birthDateInput);
    }

    /**
     * The checks run as one else-if chain in screen order, so each tap flags only the first
     * failing field. For example, a missing account type hides any mobile number error until it is
     * fixed. The mobile check is sent only when every check passes.
     */
    public void onVerifyMobileClick(View view) {
        Boolean valid = true;
        //-------------------------------------------step 1: determine select account type
        if (!customerRadio.isChecked() && !retailerRadio.isChecked() && !distributorRadio.isChecked() && !masterDistributorRadio.isChecked() && !superDistributorRadio.isChecked()) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
        }
        //-------------------------------------------step 2:Enter mobile number
        else if (ValidationUtils.isEmpty(mobileNumberInput, "")) {
            valid = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (InputUtils.getLength(mobileNumberInput) != 10 || !AppUtils.isValidMobile(mobileNumberInput.getText().toString().trim())) {
            // The number must be exactly 10 characters long and must also pass
            // AppUtils.isValidMobile; an 11-digit entry fails on length alone.
            valid = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumberInput.requestFocus();
        }//-------------------------------------------step 3:Enter birthdate
        else if (ValidationUtils.isEmpty(birthDateInput, "")) {
            valid = false;
            // A birth date error shows as a toast, not as an error on the field.
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
        }
        //-------------------------------------------step 4: enter address
        else if (ValidationUtils.isEmpty(addressInput, "")) {
            valid = false;
            addressInput.setError(getResources().getString(R.string.please_enter_address));
            addressInput.requestFocus();
        }// ------------------------------------------ step 5: pincode
        else if (ValidationUtils.isEmpty(pincodeInput, "")) {
            valid = false;
            pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
            pincodeInput.requestFocus();
        } else if (!ValidationUtils.isEmpty(pincodeInput, "") && InputUtils.getLength(pincodeInput) != 6) {
            // The pincode must be exactly six characters; for example, 41100 has length 5 and
            // stops here.
            valid = false;
            pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
            pincodeInput.requestFocus();
        }//--------------------------------------------- step 6: determine city
        else if (ValidationUtils.isEmpty(cityInput, "")) {
            valid = false;
            cityInput.setError(getResources().getString(R.string.please_enter_village));
            cityInput.requestFocus();
        }
        //---------------------------------------------step 7:determine taluka
        else if (ValidationUtils.isEmpty(talukaInput, "")) {
            valid = false;
            talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
            talukaInput.requestFocus();
        }
        //----------------------------------------------step 8:Enter district
        else if (ValidationUtils.isEmpty(districtInput, "")) {
            valid = false;
            districtInput.setError(getResources().getString(R.string.please_enter_district));
            districtInput.requestFocus();
        } //-------------------------------------------step 9: determine state
        else if (ValidationUtils.isEmpty(stateInput, "")) {
            valid = false;
            stateInput.setError(getResources().getString(R.string.please_select_state));
            stateInput.requestFocus();
        }
        // Business name and country are not part of the chain, so an empty business name still
        // passes.
        if (valid) {
            HashMap<String, String> parms = new HashMap<>();
            InputUtils.putTextInput(mobileNumberInput, parms, "mobile");
            // step is set before the request so that onResponse reads the reply as the mobile
            // check.
            step = verifyStep;
            new ApiRequest(this, this, ApiUrls.CHECK_MOBILE, parms, this, true).execute();

        }
    }

    // Call when user finished verify. Returns the registration details to the caller
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the OTP screen's result under code 1234 is handled, and only on RESULT_OK. A
        // cancelled OTP leaves this screen open with the form intact.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                // This intent is never started. It only carries the collected fields back to the
                // activity that launched this one, through setResult below.
                Intent intent = new Intent(UserRegistration.this, LoginActivity.class);
                InputUtils.putTextExtra(nameView, intent, "Name");
                InputUtils.putTextExtra(emailView, intent, "Email");
                intent.putExtra("Mobile", mobileNumberInput.getText().toString().trim());

                if (superDistributorRadio.isChecked()) {
                    String.valueOf(3);
                }
                // The account type maps to a code string: master distributor gives 4, distributor
                // 5, retailer 6 and anything else 7. For example, with only the customer radio
                // checked, the nested conditions fall through to 7.
                intent.putExtra("CustomerType",
                        masterDistributorRadio.isChecked() ?
                                String.valueOf(4) :
                                distributorRadio.isChecked() ?
                                        String.valueOf(5) :
                                        retailerRadio.isChecked() ?
                                                String.valueOf(6) :
                                                String.valueOf(7));

                // Each location field is sent trimmed under its own key, and the city field goes
                // out as village.
                intent.putExtra("address", addressInput.getText().toString().trim());
                intent.putExtra("village", cityInput.getText().toString().trim());
                intent.putExtra("pincode", pincodeInput.getText().toString().trim());
                intent.putExtra("taluka", talukaInput.getText().toString().trim());
                intent.putExtra("district", districtInput.getText().toString().trim());
                intent.putExtra("state", stateInput.getText().toString().trim());
                intent.putExtra("business_name", businessNameInput.getText().toString().trim());
                //Convert date format from dd/MM/yyyy to yyyy-MM-dd
                String birthDate = "";
                // Converts dd/MM/yyyy to yyyy-MM-dd, so 05/03/1990 becomes 1990-03-05.
                // SimpleDateFormat is lenient by default, so 31/02/1990 rolls over to 1990-03-03
                // instead of failing.
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date date = simpleDateFormat1.parse(birthDateInput.getText().toString().trim());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    birthDate = simpleDateFormat.format(date);
                } catch (ParseException e) {
                    // If the text does not parse, birthDate stays an empty string and
                    // date_of_birth is still sent with it.
                    e.printStackTrace();
                }
                intent.putExtra("date_of_birth", birthDate);
                // Calling finish after setResult delivers the extras to the caller and removes
                // this screen from the back stack.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
