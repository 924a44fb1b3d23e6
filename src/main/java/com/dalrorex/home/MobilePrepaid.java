/*
 * Runs a prepaid payment form: the user enters a mobile number, operator, circle and amount, and
 * the screen then hands them to a confirmation screen. onCreate binds the views and sends several
 * requests: the operator list, wallet balance, circle list and recent recharges. The operator-list
 * reply comes back through onResponse, which reads the shared lookupState field to decide how to
 * parse each reply, so that field must be set before a request whose reply lands there.
 * onActivityResult takes the values returned by picker screens, the confirmation screen and the
 * contact picker, telling them apart by request code. onOperatorsLoaded draws the recent-recharge
 * rows.
 */
package com.dalrorex.home;

import adapters.DialogButtonListener;
import adapters.FieldTextWatcher;
import adapters.ImageLoadTask;
import adapters.MultiClickListener;
import adapters.PrepaidClickListener;
import adapters.TouchDispatcher;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.CircleListLoader;
import app.core.JsonResponseHandler;
import app.core.NotificationItem;
import app.core.OperatorItem;
import app.core.ApiResponseListener;
import app.core.PairCallback;
import app.core.ReportListCallback;
import app.core.OperatorListCallback;

import app.handlers.ValidationUtils;

import app.measurement.ButtonStyler;

import app.callback.RequestConfig;

import com.dalrorex.R;

import dialogs.DialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import profile.ProfileDataLoader;

import base.DialogParams;
import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

/**
 * Implements four callback interfaces so the activity itself can be passed as the listener to the
 * requests and loaders it starts.
 */
public class MobilePrepaid extends AppCompatActivity implements ReportListCallback, ApiResponseListener, PairCallback, OperatorListCallback {
    public static final int INITIAL_STATE = 0;
    public TextView mobileLabel, operatorLabel, circleLabel, amountLabel;
    /**
     * operatorIdView and circleIdView hold the selected ids as text; onProceedRechargeClick treats
     * "" or "0" in them as nothing selected.
     */
    public TextView operatorIdView, circleIdView, planView, walletBalanceView, amountRemarkView, operatorRemarkView;
    public TextView viewPlanButton, rOfferButton;
    public TextView planSheetButton, numberRemarkView;
    public EditText mobileNumberInput, operatorInput, circleInput, amountInput;
    public AppCompatButton proceedButton;
    public NotificationItem serviceInfo;
    public LinearLayout recentTransactionsLayout, recentRechargeLayout;
    /**
     * Chooses which branch of onResponse parses a reply; with 0, or any value other than the three
     * below, replies are ignored.
     */
    public Integer lookupState = 0;
    public final Integer stateOperatorLookup = 1, stateCircleLookup = 2, statePlanLookup = 3;
    /**
     * operatorList holds the OperatorItem objects built from the operator reply and is searched by
     * operator id through AppUtils.findBitmap; dataList is replaced wholesale by
     * onReportListLoaded.
     */
    public ArrayList operatorList = new ArrayList(), dataList = new ArrayList();
    /**
     * planSheetUrl comes from the plan lookup and controls planSheetButton; hasPromo is forwarded
     * unchanged to the confirmation screen.
     */
    public String planSheetUrl = "", hasPromo = "";
    /**
     * Starts as "1" and is overwritten from the first element of the plan reply's parameters
     * array, becoming "0" when that element lacks the key.
     */
    public String operatorCheck = "1";

    @Override
    public final boolean onSupportNavigateUp() {
        // Routes the action-bar up arrow through the same back handling as the system back button
        // before letting the superclass finish.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens a picker limited to phone-number contacts; the chosen contact returns under request
     * code 1001, and if no app can handle the pick a toast is shown instead of crashing.
     */
    public final void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(this, getResources().getString(R.string.no_application_found_to_perform_this_action));
        }
    }

    @Override
    public final void onReportListLoaded(ArrayList l) {
        // Keeps the delivered list by reference, replacing any earlier list.
        dataList = l;
    }

    @Override
    public final void onPairSelected(String id, String name) {
        // Only the id argument is shown, in walletBalanceView; the name argument is ignored.
        walletBalanceView.setText(id);
    }

    @Override
    public final void onResponse(String response, boolean error) {
        // Replies flagged as errors are dropped entirely, so no field or view changes and
        // lookupState stays as it was.
        if (!error) {
            if (lookupState.compareTo(stateOperatorLookup) == 0) {
                // The list is recreated before parsing so a repeated lookup replaces the operators
                // instead of appending; if parsing fails the list stays empty.
                operatorList = new ArrayList();
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    if (status.equals("1")) {
                        JSONArray data = obj.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            String id = item.getString("operator_id");
                            String name = item.getString("operator_name");
                            String icon = item.getString("icon");
                            OperatorItem p = new OperatorItem(id, name, icon, null);
                            operatorList.add(p);
                            // Starts one ImageLoadTask per operator, passing the item just added.
                            new ImageLoadTask(this, 0).execute(p);
                        }
                    } else {
                        String msg = obj.getString("message");
                        AppUtils.showToast(this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after parsing whether or not the status was "1", so operator extras passed
                // by the launching screen always preselect the operator once the list reply
                // arrives.
                Intent intent = getIntent();
                if (intent.hasExtra("OperatorID") && intent.hasExtra("OperatorName")) {
                    operatorIdView.setText(intent.getStringExtra("OperatorID"));
                    operatorInput.setText(intent.getStringExtra("OperatorName"));
                }
            } else if (lookupState.compareTo(stateCircleLookup) == 0) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    if (status.equals("1")) {
                        // Unlike the operator reply, data here is a single object, not an array.
                        JSONObject data = obj.getJSONObject("data");
                        String operatorID = data.getString("operator_id");
                        String operatorName = data.getString("operator_name");
                        String circleID = data.getString("circle_id");
                        String circleName = data.getString("circle_name");
                        // All four values must be non-empty and not the text "null" (what
                        // getString returns for a JSON null); for example a circle_name of "null"
                        // leaves the current operator and circle selection untouched.
                        if (!operatorID.equals("") && !operatorID.equals("null") && !circleID.equals("") && !circleID.equals("null") && !operatorName.equals("") && !operatorName.equals("null") && !circleName.equals("") && !circleName.equals("null")) {
                            operatorIdView.setText(operatorID);
                            operatorInput.setText(operatorName);
                            circleIdView.setText(circleID);
                            circleInput.setText(circleName);
                        }
                    } else {
                        String msg = obj.getString("message");
                        AppUtils.showToast(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    operatorIdView.setText("0");
                    operatorInput.setText("");
                    circleIdView.setText("0");
                    circleInput.setText("");
                }
            } else if (lookupState.compareTo(statePlanLookup) == 0) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    if (status.equals("1")) {
                        JSONObject data = obj.getJSONObject("data");
                        // Keys read with has() are optional and default to ""; has_plan,
                        // has_roffer, has_promo and parameters are required, and a missing one
                        // throws, so the views below keep their previous state.
                        planSheetUrl = data.has("plan_sheet") ? data.getString("plan_sheet") : "";
                        final String operatorRemark = data.has("operator_remark") ? data.getString("operator_remark") : "";
                        final String amountRemark = data.has("amount_remark") ? data.getString("amount_remark") : "";
                        String hasPlan = data.getString("has_plan");
                        String hasROffer = data.getString("has_roffer");
                        hasPromo = data.getString("has_promo");
                        String numberRemark = data.has("number_remark") ? data.getString("number_remark") : "";
                        final String customerCare = data.has("customer_care") ? data.getString("customer_care") : "";
                        // parameters arrives as a string holding a JSON array and is parsed a
                        // second time; only its first element is read.
                        String parameters = data.getString("parameters");
                        JSONArray array = new JSONArray(parameters);
                        if (array.length() > 0) {
                            JSONObject item = array.getJSONObject(0);
                            operatorCheck = item.has("operator_check") ? item.getString("operator_check") : "0";
                        }
                        // The literal "null" is treated like an empty value, matching the other
                        // optional fields below.
                        if (!planSheetUrl.equals("") && !planSheetUrl.equals("null")) {
                            planSheetButton.setVisibility(TextView.VISIBLE);
                        } else {
                            planSheetButton.setVisibility(TextView.GONE);
                        }
                        if (!operatorRemark.equals("") && !operatorRemark.equals("null")) {
                            operatorRemarkView.setText(operatorRemark);
                            operatorRemarkView.setVisibility(View.VISIBLE);
                        } else {
                            operatorRemarkView.setVisibility(View.GONE);
                        }
                        if (!amountRemark.equals("") && !amountRemark.equals("null")) {
                            amountRemarkView.setText(amountRemark);
                            amountRemarkView.setVisibility(View.VISIBLE);
                        } else {
                            amountRemarkView.setVisibility(View.GONE);
                        }
                        if (!numberRemark.equals("") && !numberRemark.equals("null")) {
                            numberRemarkView.setText(numberRemark);
                            numberRemarkView.setVisibility(View.VISIBLE);
                        } else {
                            numberRemarkView.setVisibility(View.GONE);
                        }
                        // Only the exact string "1" shows a button; any other value hides it.
                        if (hasROffer.equals("1")) {
                            rOfferButton.setVisibility(View.VISIBLE);
                        } else {
                            rOfferButton.setVisibility(View.GONE);
                        }
                        if (hasPlan.equals("1")) {
                            viewPlanButton.setVisibility(View.VISIBLE);
                        } else {
                            viewPlanButton.setVisibility(View.GONE);
                        }
                    } else {
                        String msg = obj.getString("message");
                        AppUtils.showToast(this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK and non-null data, so a cancelled picker leaves the form
        // unchanged.
        if (requestCode == 9876 && resultCode == RESULT_OK && data != null) {
            String id = data.getStringExtra("OperatorID");
            String name = data.getStringExtra("OperatorName");
            operatorIdView.setText(id);
            operatorInput.setText(name);
        } else if (requestCode == 1654 && resultCode == RESULT_OK && data != null) {
            String id = data.getStringExtra("CircleID");
            String name = data.getStringExtra("CircleName");
            circleIdView.setText(id);
            circleInput.setText(name);
        } else if (requestCode == 5477 && resultCode == RESULT_OK && data != null) {
            String amount = data.getStringExtra("Amount");
            String msg = data.getStringExtra("Description");
            amountInput.setText(amount);
            planView.setText(msg);
            planView.setVisibility(TextView.VISIBLE);
        } else if (requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            boolean isSuccess = false;
            // The result screen is opened only when the user's responseMode is "1" and all five
            // extras are present; otherwise the Response/Amount path below is taken.
            if (AppUtils.currentUser.responseMode.equals("1") && data.hasExtra("status") && data.hasExtra("message") && data.hasExtra("amount") && data.hasExtra("txn_id") && data.hasExtra("op_ref")) {
                isSuccess = true;
            }
            if (isSuccess) {
                String s = data.getStringExtra("status");
                String msg = data.getStringExtra("message");
                String amount = data.getStringExtra("amount");
                String txnID = data.getStringExtra("txn_id");
                String opRef = data.getStringExtra("op_ref");
                Class cls = RechargeResponse.class;
                Intent intent = new Intent(this, cls);
                intent.putExtra("status", s);
                // Looks up the operator bitmap in operatorList by the id text currently shown and
                // converts it to PNG bytes for the extras.
                byte[] opImg = AppUtils.toPngBytes(AppUtils.findBitmap(operatorIdView.getText().toString(), operatorList));
                intent.putExtra("operator_image", opImg);
                String operator = operatorInput.getText().toString().trim();
                intent.putExtra("operator", operator);
                String mNum = mobileNumberInput.getText().toString().trim();
                intent.putExtra("number", mNum);
                intent.putExtra("amount", amount);
                intent.putExtra("txn_id", txnID);
                // serviceInfo.title is sent as service_image and serviceInfo.message as service.
                intent.putExtra("service_image", serviceInfo.title);
                intent.putExtra("service", serviceInfo.message);
                intent.putExtra("op_ref", opRef);
                intent.putExtra("message", msg);
                startActivity(intent);
                // Finishing here means back from the result screen does not return to this form.
                finish();
            } else {
                String response = data.getStringExtra("Response");
                String amount = data.getStringExtra("Amount");
                // A dialog appears only when InputUtils.isStatus(2, response) is true; any other
                // response leaves the screen as it is.
                if (InputUtils.isStatus(2, response)) {
                    int message;
                    // serviceInfo.timestamp picks the title: "1" gives the recharge message, "2"
                    // the bill-payment message, anything else the generic payment message.
                    if (serviceInfo.timestamp.equals("1")) {
                        message = R.string.recharge_request_submitted;
                    } else if (serviceInfo.timestamp.equals("2")) {
                        message = R.string.bill_payment_request_submitted;
                    } else {
                        message = R.string.payment_request_submitted;
                    }
                    String msg = getResources().getString(message);
                    try {
                        DialogBuilder builder = new DialogBuilder(this);
                        DialogParams params = (DialogParams) builder.params;
                        // The dialog cannot be cancelled by back or an outside touch; the OK
                        // button's MultiClickListener receives the dialog object.
                        params.cancelable = false;
                        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
                        final TextView tvTitle = customView.findViewById(R.id.tvTitle);
                        ImageView ivOperator = customView.findViewById(R.id.ivOperator);
                        TextView tvNumber = customView.findViewById(R.id.tvNumber);
                        TextView tvOperatorCircle = customView.findViewById(R.id.tvOperatorCircle);
                        TextView tvAmount = customView.findViewById(R.id.tvAmount);
                        Button btnOK = customView.findViewById(R.id.btnOk);

                        String operator = operatorIdView.getText().toString();
                        String number = mobileNumberInput.getText().toString().trim();
                        // Despite the variable name, only the operator name is shown in this line;
                        // the circle is not included.
                        String operatorCircle = operatorInput.getText().toString();
                        // Prefixes the returned amount with the rupee string resource, so "199"
                        // shows as that symbol followed by 199.
                        String amount1 = getResources().getString(R.string.rupee) + amount;

                        tvTitle.setText(msg);
                        Bitmap bmp = AppUtils.findBitmap(operator, operatorList);
                        ivOperator.setImageBitmap(bmp);
                        tvNumber.setText(number);
                        tvOperatorCircle.setText(operatorCircle);
                        tvAmount.setText(amount1);
                        params.view = customView;
                        final Dialog dialog = builder.create();
                        // The window background is made transparent so only the inflated layout is
                        // drawn.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        btnOK.setOnClickListener(new MultiClickListener(0, this, dialog));
                        ButtonStyler.applyTo(btnOK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String mobileNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // stripSeparators drops spaces and dashes but keeps digits and '+', so "+91
                // 98765-43210" becomes "+919876543210".
                mobileNumber = PhoneNumberUtils.stripSeparators(mobileNumber);
                // Country-code trimming applies only when the result is not already 10 characters:
                // "+919876543210" loses "+91" and "919876543210" loses "91", both giving
                // "9876543210"; a 10-digit number starting with 91 is kept whole.
                if (mobileNumber.length() != 10) {
                    if (mobileNumber.startsWith("+91")) {
                        mobileNumber = mobileNumber.substring(3);
                    } else if (mobileNumber.startsWith("91")) {
                        mobileNumber = mobileNumber.substring(2);
                    }
                }
                mobileNumberInput.setText(mobileNumber);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prepaid);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        mobileLabel = findViewById(R.id.tvMobileNumber);
        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        operatorIdView = findViewById(R.id.tvOperatorID);
        operatorLabel = findViewById(R.id.tvOperator);
        operatorInput = findViewById(R.id.txtOperator);
        circleIdView = findViewById(R.id.tvCircleID);
        circleLabel = findViewById(R.id.tvCircle);
        circleInput = findViewById(R.id.txtCircle);
        amountLabel = findViewById(R.id.tvAmount);
        amountInput = findViewById(R.id.txtAmount);
        viewPlanButton = findViewById(R.id.btnViewPlan);
        rOfferButton = findViewById(R.id.btnROffer);
        planView = findViewById(R.id.tvPlan);
        walletBalanceView = findViewById(R.id.tvWalletBalance);
        proceedButton = findViewById(R.id.btnProceed);
        recentTransactionsLayout = findViewById(R.id.recentTransactionsLayout);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        planSheetButton = findViewById(R.id.btnPlanSheet);
        operatorRemarkView = findViewById(R.id.tvOperatorRemark);
        amountRemarkView = findViewById(R.id.tvAmountRemark);
        numberRemarkView = findViewById(R.id.tvNumberRemark);
        findViewById(R.id.view1);
        findViewById(R.id.view2);
        findViewById(R.id.view3);

        // Marks the four labels as required fields.
        AppUtils.appendRequiredMark(operatorLabel);
        AppUtils.appendRequiredMark(mobileLabel);
        AppUtils.appendRequiredMark(circleLabel);
        AppUtils.appendRequiredMark(amountLabel);
        // These views start hidden; the plan-lookup branch of onResponse and the plan picker
        // result reveal them.
        planView.setVisibility(TextView.GONE);
        recentTransactionsLayout.setVisibility(View.GONE);
        planSheetButton.setVisibility(TextView.GONE);
        viewPlanButton.setVisibility(TextView.GONE);
        rOfferButton.setVisibility(TextView.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            // serviceInfo is read only from the ServiceStatus extra, and the requests below use
            // its notificationId.
            serviceInfo = (NotificationItem) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceInfo.message);
        }

        // Set before sending so the reply to this request is parsed by the operator-list branch of
        // onResponse.
        lookupState = stateOperatorLookup;
        HashMap postParams = new HashMap();
        // The service id is passed through AppUtils.encrypt before being posted as service_id.
        postParams.put("service_id", AppUtils.encrypt(serviceInfo.notificationId));
        new ApiRequest(this, this, ApiUrls.OPERATOR_LIST, postParams, this, true).send();

        // The wallet-balance request passes a RequestConfig as its handler instead of this
        // activity, unlike the operator request above, which passes this.
        RequestConfig handler = new RequestConfig(this, this, this);
        new ApiRequest(this, this, ApiUrls.WALLET_BALANCE, new HashMap(), handler, true).send();
        new CircleListLoader(this, this).load();

        // Watches the number field with watcher index 0; operatorIdView gets index 1 below.
        mobileNumberInput.addTextChangedListener(new FieldTextWatcher(this, 0));

        // One listener class serves all five controls, told apart by the index: 0 operator, 1
        // circle, 2 view plan, 3 offer, 4 plan sheet.
        operatorInput.setOnClickListener(new PrepaidClickListener(this, 0));
        circleInput.setOnClickListener(new PrepaidClickListener(this, 1));
        viewPlanButton.setOnClickListener(new PrepaidClickListener(this, 2));
        rOfferButton.setOnClickListener(new PrepaidClickListener(this, 3));
        planSheetButton.setOnClickListener(new PrepaidClickListener(this, 4));
        ButtonStyler.applyTo(proceedButton, operatorInput, viewPlanButton, rOfferButton, planSheetButton);

        HashMap params1 = new HashMap();
        // The recent-recharge request posts the same encrypted id under service_type and, unlike
        // the other two requests, passes false as the last argument.
        params1.put("service_type", AppUtils.encrypt(serviceInfo.notificationId));
        JsonResponseHandler handler1 = new JsonResponseHandler(MobilePrepaid.this, this, MobilePrepaid.this, params1);
        new ApiRequest(MobilePrepaid.this, MobilePrepaid.this, ApiUrls.RECENT_RECHARGES, params1, handler1, false).send();
        // Every setText on operatorIdView fires this watcher, including operator picks,
        // circle-lookup fills and intent extras.
        operatorIdView.addTextChangedListener(new FieldTextWatcher(this, 1));
        // Draws a contacts icon at the end of the number field; touches on the field go through a
        // TouchDispatcher.
        mobileNumberInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_contacts_24, 0);
        mobileNumberInput.setOnTouchListener(new TouchDispatcher(this, 0));
    }

    /**
     * Checks run in order and the first failure stops with its message: empty number, bad number,
     * no operator, no circle, then amount. Only when every check passes is the confirmation screen
     * opened.
     */
    public void onProceedRechargeClick(View view) {
        Double amount = 0.0;
        String mNum = mobileNumberInput.getText().toString().trim();
        String text = amountInput.getText().toString().trim();
        boolean b = false;
        try {
            // Unparsable text leaves amount at 0.0, so "12a" fails the amount check below with the
            // enter-amount message.
            amount = Double.parseDouble(text);
        } catch (Exception ignored) {
        }
        if (mNum.equals("")) {
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
            b = false;
        } else if (mNum.length() != 10 || !AppUtils.isValidMobile(mNum)) {
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumberInput.requestFocus();
            b = false;
        } else if (ValidationUtils.equalsText(operatorIdView, "") || ValidationUtils.equalsText(operatorIdView, "0")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
            b = false;
        } else if (ValidationUtils.equalsText(circleIdView, "") || ValidationUtils.equalsText(circleIdView, "0")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_circle));
            b = false;
        } else if (amount.compareTo(0d) <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
            b = false;
        } else {
            b = true;
        }

        if (b) {
            try {
                Intent navIntent = new Intent(this, MobilePrepaidConfirm.class);
                navIntent.putExtra("service_status", serviceInfo);
                String operatorID = operatorIdView.getText().toString().trim();
                navIntent.putExtra("operator_id", operatorID);
                String operatorName = operatorInput.getText().toString().trim();
                navIntent.putExtra("operator_name", operatorName);
                // Like the success path in onActivityResult, the operator image is found by the
                // current id text and sent as PNG bytes.
                byte[] opImg = AppUtils.toPngBytes(AppUtils.findBitmap(operatorIdView.getText().toString(), operatorList));
                navIntent.putExtra("operator_image", opImg);
                String mobileNumber = mobileNumberInput.getText().toString().trim();
                navIntent.putExtra("mobile_number", mobileNumber);
                String circleID = circleIdView.getText().toString().trim();
                navIntent.putExtra("circle_id", circleID);
                String circleName = circleInput.getText().toString().trim();
                navIntent.putExtra("circle", circleName);
                String amtTxt = amountInput.getText().toString().trim();
                // The amount is forwarded as the trimmed text, not the parsed double.
                navIntent.putExtra("amount", amtTxt);
                navIntent.putExtra("has_promo", hasPromo);
                String planText = planView.getText().toString().trim();
                // The plan extra is added only when planView has text, which happens after a plan
                // is picked under request code 5477.
                if (!planText.equals("")) {
                    navIntent.putExtra("plan", planText);
                }
                // The confirmation result returns under 2001 and is handled in onActivityResult.
                startActivityForResult(navIntent, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 6571, a granted first permission opens the contact picker; a denial or
        // empty result shows a toast.
        if (requestCode == 6571) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                AppUtils.showToast(MobilePrepaid.this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads profile data each time the screen resumes, passing this activity for three of
        // the loader's arguments.
        ProfileDataLoader loader = new ProfileDataLoader(this, this, this, false);
        loader.load();
    }

    @Override
    public final void onOperatorsLoaded(ArrayList l) {
        // Clears earlier rows so each delivery rebuilds the list instead of appending.
        recentRechargeLayout.removeAllViews();
        for (int i = 0; i < l.size(); i++) {
            // Dividers go only between rows, so 3 items give 5 children: three rows and two
            // dividers.
            if (i > 0) {
                View line = LayoutInflater.from(this).inflate(R.layout.divider, null);
                recentRechargeLayout.addView(line);
            }
            View recentView = LayoutInflater.from(this).inflate(R.layout.recent_recharge_view, null);
            ImageView ivOperator = recentView.findViewById(R.id.ivOperator);
            TextView tvNumber = recentView.findViewById(R.id.tvNumber);
            TextView tvRechargeAmount = recentView.findViewById(R.id.tvRechargeAmount);
            TextView tvRechargeDate = recentView.findViewById(R.id.tvRechargeDate);
            TextView tvStatus = recentView.findViewById(R.id.tvStatus);

            // Each element must be a HashMap of strings; a different element type fails this cast.
            HashMap<String, String> item = (HashMap<String, String>) l.get(i);
            String recharge_id = item.get("recharge_id");
            String operator_id = item.get("operator_id");
            String operator_image = item.get("operator_image");
            // The operator image URL is IMAGE_BASE_URL followed by the item's operator_image
            // value.
            AppUtils.loadImage(this, ivOperator, ApiUrls.IMAGE_BASE_URL + operator_image);
            String number = item.get("number");
            String amount = item.get("amount");
            String date = item.get("date");
            tvNumber.setText(number);
            tvRechargeAmount.setText(amount);
            tvRechargeDate.setText(date);
            String status = item.get("status");
            // Statuses 1 to 5 map to success, failed, pending, refund and request with their
            // colours; any other value leaves the status text and colour unset.
            if (InputUtils.isStatus(1, status)) {
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                tvStatus.setText(R.string.success);
            } else if (InputUtils.isStatus(2, status)) {
                tvStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);
            } else if (InputUtils.isStatus(3, status)) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.pending);
            } else if (InputUtils.isStatus(4, status)) {
                tvStatus.setTextColor(getResources().getColor(R.color.blue));
                tvStatus.setText(R.string.refund);
            } else if (InputUtils.isStatus(5, status)) {
                tvStatus.setTextColor(getResources().getColor(R.color.gray));
                tvStatus.setText(R.string.request);
            }
            // Tapping a row passes its status and recharge_id to a DialogButtonListener with type
            // 1.
            recentView.setOnClickListener(new DialogButtonListener(this, status, recharge_id, 1));
            ButtonStyler.applyTo(recentView);
            recentRechargeLayout.addView(recentView);
        }
        // The section hidden in onCreate is shown once at least one row exists; this method never
        // hides it again.
        if (recentRechargeLayout.getChildCount() > 0) {
            recentTransactionsLayout.setVisibility(View.VISIBLE);
        }
    }
}
