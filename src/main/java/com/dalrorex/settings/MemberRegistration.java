/*
 * Registers a new member under the signed-in user through a two-tab form, with personal details on
 * one tab and address details on the other. onCreate wires the views, builds the account-type
 * choices allowed for the current user's type and starts a request with its own RequestConfig.
 * applyCommissionVisibility switches the form between package mode and commission mode and stores
 * the values onRegisterClick later checks against. onRegisterClick validates the fields in a fixed
 * order, encodes each value with AppUtils.encrypt and posts them. Responses come back through
 * onResponse, which uses currentRequest to tell a registration result from a location or
 * package-list result.
 */
package com.dalrorex.settings;

import adapters.InputTextWatcher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import app.callback.RequestConfig;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.handlers.ValidationUtils;
import app.listeners.ItemClickDispatcher;
import core.PackageItem;
import app.listeners2.ViewClickDispatcher;
import app.measurement.ButtonStyler;
import network.ApiRequest;
import util.InputUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the form screen and as the ApiResponseListener for its own requests, so every request
 * it starts reports back to onResponse on this instance.
 */
public class MemberRegistration extends AppCompatActivity implements ApiResponseListener {

	public TabHost tabHost;
	public LinearLayout commissionTypeLayout, commissionLayout;
	public TextInputEditText packageField, businessNameField, firstNameField, lastNameField, mobileField, birthDateField, addressField, commissionField,
			cityField, districtField, stateField, talukaField, emailField, gstField, pincodeField;
	public TextInputLayout commissionInputLayout, mobileInputLayout, emailInputLayout, gstInputLayout, packageLayout;
	public Button registerButton;
	public TextView packageIdView, commissionView, countryView;
	public AutoCompleteTextView accountTypeView;
	/**
	 * Tags the outstanding request so onResponse knows how to parse the reply; while it stays at
	 * 0, no branch of onResponse matches and the reply is ignored.
	 */
	public Integer currentRequest=0;
	public final Integer REQUEST_REGISTER=1, REQUEST_FETCH_LOCATION=3, REQUEST_FETCH_PACKAGES=2;
	/**
	 * commissionType "1" means package mode, and any other value means commission mode; isPercent
	 * starts as "1" because it is built from REQUEST_REGISTER. applyCommissionVisibility
	 * overwrites all three values.
	 */
	public String commissionType="1", commissionValue="0", isPercent=REQUEST_REGISTER.toString();
	/**
	 * Raw list filled with PackageItem objects by the package branch of onResponse and rebuilt
	 * from scratch on each package reply.
	 */
	public ArrayList packageList=new ArrayList<>();

	@Override
	public final boolean onSupportNavigateUp() {
		// Up navigation behaves like the back button, and the result of super is returned.
		onBackPressed();
		return super.onSupportNavigateUp();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_member_registration);

		getSupportActionBar().setTitle(R.string.member_registration);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();

		// setup() must run before addTab when a TabHost is found by id rather than hosted in a
		// TabActivity; tab 0 is personal and tab 1 is address, matching the indexes that
		// onRegisterClick switches to.
		tabHost=findViewById(R.id.tabHost);
		tabHost.setup();
		TabHost.TabSpec tabSpec=tabHost.newTabSpec(getResources().getString(R.string.personal));
		tabSpec.setContent(R.id.tab1);
		tabSpec.setIndicator(getResources().getString(R.string.personal));
		tabHost.addTab(tabSpec);
		tabSpec=tabHost.newTabSpec(getResources().getString(R.string.address));
		tabSpec.setContent(R.id.tab2);
		tabSpec.setIndicator(getResources().getString(R.string.address));
		tabHost.addTab(tabSpec);

		firstNameField=findViewById(R.id.txtFirstName);
		lastNameField=findViewById(R.id.txtLastName);
		mobileField=findViewById(R.id.txtMobileNumber);
		emailField=findViewById(R.id.txtEmailID);
		pincodeField=findViewById(R.id.txtPincode);
		registerButton=findViewById(R.id.btnRegister);
		packageField=findViewById(R.id.txtSelectPackage);
		accountTypeView=findViewById(R.id.txtAccountType);
		packageIdView=findViewById(R.id.tvPackageID);
		businessNameField=findViewById(R.id.txtBusinessName);
		gstField=findViewById(R.id.txtGSTNumber);
		birthDateField=findViewById(R.id.txtBirthDate);
		commissionTypeLayout=findViewById(R.id.commissionTypeLayout);
		commissionLayout=findViewById(R.id.commissionLayout);
		packageLayout=findViewById(R.id.txtIpSelectPackage);
		commissionView=findViewById(R.id.tvCommission);
		commissionInputLayout=findViewById(R.id.txtIpCommission);
		commissionField=findViewById(R.id.txtCommission);
		mobileInputLayout=findViewById(R.id.txtIpMobileNumber);
		emailInputLayout=findViewById(R.id.txtIpEmail);
		gstInputLayout=findViewById(R.id.txtIpGSTNumber);

		// Customer and retailer are always offered; lower userType codes unlock higher roles. For
		// example, userType "3" gets customer, retailer, distributor and master distributor, and
		// only "1" also gets state head.
		ArrayList<String> accountTypes=new ArrayList<>();
		accountTypes.add(getResources().getString(R.string.customer));
		accountTypes.add(getResources().getString(R.string.retailer));
		if(AppUtils.currentUser.userType.equals(String.valueOf(4))||AppUtils.currentUser.userType.equals(String.valueOf(3))||AppUtils.currentUser.userType.equals(String.valueOf(2))||
				AppUtils.currentUser.userType.equals(String.valueOf(1)))
			accountTypes.add(getResources().getString(R.string.distributor));
		if(AppUtils.currentUser.userType.equals(String.valueOf(3))||AppUtils.currentUser.userType.equals(String.valueOf(2))||AppUtils.currentUser.userType.equals(String.valueOf(1)))
			accountTypes.add(getResources().getString(R.string.master_distributor));
		if(AppUtils.currentUser.userType.equals(String.valueOf(2))||AppUtils.currentUser.userType.equals(String.valueOf(1)))
			accountTypes.add(getResources().getString(R.string.supper_distributor));
		if(AppUtils.currentUser.userType.equals(String.valueOf(1)))
			accountTypes.add(getResources().getString(R.string.state_head));
		ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, accountTypes);
		accountTypeView.setAdapter(arrayAdapter);
		accountTypeView.setOnClickListener(new ViewClickDispatcher(this, 0));
		accountTypeView.setOnItemClickListener(new ItemClickDispatcher(this, 9));

		Intent intent=getIntent();
		// A mobile number passed in the intent is locked, and an email is only taken when a mobile
		// was passed too; an editable field gets a white box and loses its compound drawables.
		if(intent.hasExtra("MobileNumber")) {
			mobileField.setText(intent.getStringExtra("MobileNumber"));
			mobileField.setEnabled(false);
			if(intent.hasExtra("EmailID")) {
				emailField.setText(intent.getStringExtra("EmailID"));
				emailField.setEnabled(false);
			}
			else{
				emailInputLayout.setBoxBackgroundColor(Color.WHITE);
				emailField.setCompoundDrawables(null, null, null, null);
			}
		}
		else{
			mobileInputLayout.setBoxBackgroundColor(Color.WHITE);
			mobileField.setCompoundDrawables(null, null, null, null);
			emailInputLayout.setBoxBackgroundColor(Color.WHITE);
			emailField.setCompoundDrawables(null, null, null, null);
		}

		cityField=findViewById(R.id.txtCity);
		districtField=findViewById(R.id.txtDistrict);
		stateField=findViewById(R.id.txtState);
		talukaField=findViewById(R.id.txtTaluka);
		addressField=findViewById(R.id.txtAddress);
		countryView=findViewById(R.id.tvCountry);

		pincodeField.addTextChangedListener(new InputTextWatcher(this, 3));
		packageField.setOnClickListener(new ViewClickDispatcher(this, 1));
		birthDateField.setOnClickListener(new ViewClickDispatcher(this, 2));
		ButtonStyler.applyStyle(registerButton, packageField, birthDateField);

		// AllCaps replaces any other input filters on these fields, so all names and address parts
		// are typed and sent in upper case.
		businessNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		firstNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		lastNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		addressField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		cityField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		talukaField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		districtField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		stateField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

		// Commission views stay hidden until applyCommissionVisibility chooses commission mode.
		commissionTypeLayout.setVisibility(View.GONE);
		commissionLayout.setVisibility(View.GONE);

		String requestUrl=ApiUrls.registrationDetails;
		HashMap<String, String> parameters=new HashMap<>();
		Boolean showProgress=Boolean.TRUE;
		// This request goes through its own RequestConfig listener and leaves currentRequest
		// unchanged, so onResponse does not claim its reply.
		RequestConfig dispatcher=new RequestConfig(21, false);
		dispatcher.context=this;
		dispatcher.listener=this;
		new ApiRequest(this, this, requestUrl, parameters, dispatcher, showProgress).execute();
		emailInputLayout.setVisibility(View.VISIBLE);
		gstInputLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Checks run top to bottom and only the first failure is reported; each failure switches to
	 * the tab holding the field, so a user is led through errors one at a time.
	 */
	public void onRegisterClick(View view) {
		Boolean isValid;
		String email=emailField.getText().toString().trim();
		String gstNumber=gstField.getText().toString().trim();
		String birthDate=birthDateField.getText().toString().trim();
		BigDecimal providedCommission;
		try{
			// An unparseable limit or entry falls back to zero instead of throwing; for example, a
			// blank commission field counts as 0.
			providedCommission=new BigDecimal(commissionValue);
		}
		catch(Exception e){
			providedCommission=BigDecimal.ZERO;
		}
		BigDecimal givingCommission;
		try{
			givingCommission=new BigDecimal(commissionField.getText().toString().trim());
		}
		catch(Exception e){
			givingCommission=BigDecimal.ZERO;
		}
		String type=accountTypeView.getText().toString().trim();

		if(type.equals(""))
		{
			isValid=Boolean.FALSE;
			AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
			tabHost.setCurrentTab(0);
		}
		else if(ValidationUtils.isTextEqual(firstNameField, ""))
		{
			isValid=Boolean.FALSE;
			firstNameField.setError(getResources().getString(R.string.please_enter_first_name));
			tabHost.setCurrentTab(0);
			firstNameField.requestFocus();
		}
		else if(ValidationUtils.isTextEqual(lastNameField, ""))
		{
			isValid=Boolean.FALSE;
			lastNameField.setError(getResources().getString(R.string.please_enter_last_name));
			tabHost.setCurrentTab(0);
			lastNameField.requestFocus();
		}
		else if(ValidationUtils.isTextEqual(mobileField, ""))
		{
			isValid=Boolean.FALSE;
			mobileField.setError(getResources().getString(R.string.please_enter_mobile_number));
			tabHost.setCurrentTab(0);
			mobileField.requestFocus();
		}
		else if(!ValidationUtils.isTextEqual(mobileField, "") && InputUtils.textLength(mobileField)!=10)
		{
			isValid=Boolean.FALSE;
			mobileField.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
			tabHost.setCurrentTab(0);
			mobileField.requestFocus();
		}
		else if(ValidationUtils.isTextEqual(emailField, ""))
		{
			isValid=Boolean.FALSE;
			emailField.setError(getResources().getString(R.string.please_enter_email_id));
			tabHost.setCurrentTab(0);
			emailField.requestFocus();
		}
		else if(!ValidationUtils.isTextEqual(emailField, "") && !Patterns.EMAIL_ADDRESS.matcher(email).matches())
		{
			isValid=Boolean.FALSE;
			emailField.setError(getResources().getString(R.string.please_enter_valid_email_id));
			tabHost.setCurrentTab(0);
			emailField.requestFocus();
		}
		else if(commissionType.equals("1") && ValidationUtils.isViewTextEqual(packageIdView, "0"))
		{
			isValid=Boolean.FALSE;
			AppUtils.showToast(this, getResources().getString(R.string.please_select_package));
			tabHost.setCurrentTab(0);
		}
		// GST number: state code, PAN, entity number, 'Z' and a check character
		else if(!gstNumber.equals("")&&(gstNumber.length()!=15||!Pattern.compile("([0][1-9]|[1-2][0-9]|[3][0-7])([A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[zZ]{1}[0-9A-Z]{1})").matcher(gstNumber).find()))
		{
			isValid=Boolean.FALSE;
			gstField.setError(getResources().getString(R.string.please_enter_valid_gst_number));
			gstField.requestFocus();
			tabHost.setCurrentTab(0);
		}
		else if(ValidationUtils.isTextEqual(birthDateField, ""))
		{
			isValid=Boolean.FALSE;
			AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
			tabHost.setCurrentTab(0);
		}
		else if(ValidationUtils.isTextEqual(addressField, ""))
		{
			isValid=Boolean.FALSE;
			addressField.setError(getResources().getString(R.string.please_enter_address));
			tabHost.setCurrentTab(1);
			addressField.requestFocus();
		}
		else if(ValidationUtils.isTextEqual(pincodeField, ""))
		{
			isValid=Boolean.FALSE;
			pincodeField.setError(getResources().getString(R.string.please_enter_pincode));
			tabHost.setCurrentTab(1);
			pincodeField.requestFocus();
		}
		else if(!ValidationUtils.isTextEqual(pincodeField, "") && InputUtils.textLength(pincodeField)!=6)
		{
			isValid=Boolean.FALSE;
			pincodeField.setError(getResources().getString(R.string.please_enter_valid_pincode));
			tabHost.setCurrentTab(1);
			pincodeField.requestFocus();
		}
		else if(ValidationUtils.isTextEqual(cityField, ""))
		{
			isValid=Boolean.FALSE;
			cityField.setError(getResources().getString(R.string.please_enter_village));
			tabHost.setCurrentTab(1);
			cityField.requestFocus();
		}
		else if(ValidationUtils.isTextEqual(talukaField, ""))
		{
			isValid=Boolean.FALSE;
			talukaField.setError(getResources().getString(R.string.please_enter_taluka));
			tabHost.setCurrentTab(1);
			talukaField.requestFocus();
		}
		else if(ValidationUtils.isTextEqual(districtField, ""))
		{
			isValid=Boolean.FALSE;
			districtField.setError(getResources().getString(R.string.please_enter_district));
			tabHost.setCurrentTab(1);
			districtField.requestFocus();
		}
		else if(ValidationUtils.isTextEqual(stateField, ""))
		{
			isValid=Boolean.FALSE;
			stateField.setError(getResources().getString(R.string.please_select_state));
			tabHost.setCurrentTab(1);
			stateField.requestFocus();
		}
		else if(!commissionType.equals("1") && givingCommission.compareTo(providedCommission)==1){
			isValid=Boolean.FALSE;
			tabHost.setCurrentTab(0);
			commissionField.setError(getResources().getString(R.string.commission_message));
			commissionField.requestFocus();
		}
		else
			isValid=Boolean.TRUE;

		if(isValid)
		{
			HashMap<String, String> parameters=new HashMap<>();
			String temp = accountTypeView.getText().toString().trim();

			// Maps the selected label to a numeric type code: customer 7, retailer 6, distributor
			// 5, master distributor 4, super distributor 3, state head 2. A label matching none of
			// these encodes an empty string.
			parameters.put("customer_type", AppUtils.encrypt(temp.equals(getResources().getString(R.string.customer))?String.valueOf(7):
					temp.equals(getResources().getString(R.string.retailer))?String.valueOf(6):temp.equals(getResources().getString(R.string.distributor))?
					String.valueOf(5):temp.equals(getResources().getString(R.string.master_distributor))?String.valueOf(4):
					temp.equals(getResources().getString(R.string.supper_distributor))?String.valueOf(3):temp.equals(getResources().getString(R.string.state_head))?
					String.valueOf(2):""));

			InputUtils.putText(businessNameField, parameters, "business_name");
			InputUtils.putText(gstField, parameters, "gst_number");
			InputUtils.putText(firstNameField, parameters, "first_name");
			InputUtils.putText(lastNameField, parameters, "last_name");


			// Converts the picker's day/month/year text to ISO order, for example "05/03/1990"
			// becomes "1990-03-05"; if parsing fails, the trace is printed and an empty date is
			// still sent.
			String formattedBirthDate="";
			Date convertedBirthDate;
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
			try {
				convertedBirthDate=simpleDateFormat.parse(birthDate);
				formattedBirthDate=simpleDateFormat1.format(convertedBirthDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			parameters.put("date_of_birth", AppUtils.encrypt(formattedBirthDate));
			InputUtils.putText(addressField, parameters, "address");
			InputUtils.putText(cityField, parameters, "village");
			InputUtils.putText(pincodeField, parameters, "pincode");
			InputUtils.putText(talukaField, parameters, "taluka");
			InputUtils.putText(districtField, parameters, "district");
			InputUtils.putText(stateField, parameters, "state");
			InputUtils.putText(emailField, parameters, "email");
			InputUtils.putText(mobileField, parameters, "mobile");
			// The upline is the current session token, so the new member is attached to the user
			// who fills in the form.
			parameters.put("upline_id", AppUtils.encrypt(AppUtils.token));
			if (!commissionType.equals("1")) {
				parameters.put("commission_type", AppUtils.encrypt(commissionType));
				BigDecimal commission;
				try {
					commission=new BigDecimal(commissionField.getText().toString().trim());
				}
				catch(Exception e){
					commission=BigDecimal.ZERO;
				}
				// A zero value is rebuilt with scale 0 so it prints as "0" rather than something
				// like "0.00"; other values drop trailing zeros, so "12.50" is sent as "12.5", and
				// toPlainString keeps "100" from turning into exponent form.
				if (commission.signum() == 0)
					commission = new BigDecimal(BigInteger.ZERO, 0);
				else
					commission = commission.stripTrailingZeros();
				parameters.put("commission", AppUtils.encrypt(commission.toPlainString()));
				// Commission mode sends commission fields and no package id; package mode sends
				// only the package id.
				parameters.put("is_percent", AppUtils.encrypt(isPercent));
			}
			else
				parameters.put("package_id", AppUtils.encrypt(packageIdView.getText().toString().trim()));

			// Set before execute so the reply is parsed as a registration result.
			currentRequest=REQUEST_REGISTER;
			new ApiRequest(this, this, ApiUrls.memberRegistration, parameters, this, Boolean.TRUE).execute();
		}
	}

	/**
	 * Stores the commission settings for onRegisterClick and flips the form: any type other than
	 * "1" shows the commission views and hides the package picker, and "1" does the reverse.
	 */
	public final void applyCommissionVisibility(String commissionType, String commission, String isPercent) {
		this.commissionType=commissionType;
		commissionValue=commission;
		this.isPercent=isPercent;
		if(!commissionType.equals("1")){
			commissionTypeLayout.setVisibility(View.VISIBLE);
			commissionLayout.setVisibility(View.VISIBLE);
			packageLayout.setVisibility(View.GONE);
			// A percentage limit is normalised before display, so "2.500" shows as "2.5%" and an
			// unparseable value shows as "0%". A rupee limit is shown exactly as received.
			if(isPercent.equals(String.valueOf(1))) {
				BigDecimal value;
				try {
					value = new BigDecimal(commission);
				} catch (Exception e) {
					value = BigDecimal.ZERO;
				}
				if (value.signum() == 0)
					value = new BigDecimal(BigInteger.ZERO, 0);
				else
					value = value.stripTrailingZeros();
				commissionView.setText(value.toPlainString() + "%");
				commissionInputLayout.setHint(getResources().getString(R.string.given_commission) + " (%)");
			}
			else{
				commissionView.setText(getResources().getString(R.string.rupee) + " " + commission);
				commissionInputLayout.setHint(getResources().getString(R.string.given_commission) + " (" + getResources().getString(R.string.rupee) + ")");
			}
		}
		else{
			commissionTypeLayout.setVisibility(View.GONE);
			commissionLayout.setVisibility(View.GONE);
			packageLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onResponse(String requestData, boolean isError) {
		// Error replies are dropped without any message to the user; parse failures in every
		// branch are only printed.
		if(!isError) {
			if (currentRequest.compareTo(REQUEST_REGISTER) == 0) {
				try {
					JSONObject jsonObject = new JSONObject(requestData);
					String status = jsonObject.getString("status");
					String msg = jsonObject.getString("message");

					// A status of "1" means the member was created, so the server message is shown
					// and the screen closes; any other status shows the message and keeps the form
					// for correction.
					if (status.equals("1")) {
						AppUtils.showToast(this, msg);
						finish();
					} else
						AppUtils.showToast(this, msg);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (currentRequest.compareTo(REQUEST_FETCH_LOCATION) == 0) {
				try {
					JSONObject jsonObject = new JSONObject(requestData);
					if (jsonObject.getString("status").equals("1")) {
						JSONObject accountDetails = jsonObject.getJSONObject("data");
						talukaField.setText(accountDetails.getString("taluka"));
						districtField.setText(accountDetails.getString("district"));
						stateField.setText(accountDetails.getString("state"));
						// Country is set to a fixed value rather than read from the reply; taluka,
						// district and state are overwritten with the server's values.
						countryView.setText("India");
					} else
						AppUtils.showToast(this, jsonObject.getString("message"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (currentRequest.compareTo(REQUEST_FETCH_PACKAGES) == 0) {
				// The list is replaced before parsing, so an error status or malformed reply
				// leaves it empty rather than holding stale packages.
				packageList = new ArrayList<>();
				try {
					JSONObject jsonObject = new JSONObject(requestData);
					if (jsonObject.getString("status").equals("1")) {
						JSONArray accountDetails = jsonObject.getJSONArray("data");
						for (int i = 0; i < accountDetails.length(); i++) {
							JSONObject jsonObject1 = accountDetails.getJSONObject(i);
							String id = jsonObject1.getString("package_id");
							String name = jsonObject1.getString("package_name");
							// Each entry keeps only the package id and name from the reply.
							PackageItem item = new PackageItem();
							item.id = id;
							item.name = name;
							packageList.add(item);
						}
					} else
						AppUtils.showToast(this, jsonObject.getString("message"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
