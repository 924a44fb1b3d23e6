/*
 * Drives a single payment or recharge screen. It asks the server for the operators of the service
 * passed in the launching intent. Once an operator is chosen, it fetches that operator's parameter
 * list and builds a form of input views and action buttons from it. Server replies arrive in one
 * onResponse callback and are routed by requestState, which each sender sets just before sending.
 * Picker screens return through onActivityResult by request code, and their values are written
 * into form views found by a parameter's backendName or extraParameter, relying on
 * parametersLayout children lining up by index with serviceParams.items.
 */
package com.dalrorex.home;

import adapters.ContactPickerTouchListener;
import adapters.DialogButtonListener;
import adapters.ImageLoadTask;
import adapters.InputTextWatcher;
import adapters.MultiClickListener;
import adapters.ServiceClickListener;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.appcompat.app.AppCompatActivity;
import base.DialogParams;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputLayout;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.JsonResponseHandler;
import app.core.NotificationItem;
import app.core.OperatorItem;
import app.core.OperatorListCallback;
import core.DthPackage;
import app.core.PairCallback;
import app.core.PlanInfo;
import app.core.ReceiptData;
import app.core.ReportListCallback;
import common.ServiceParameter;

import dialogs.DialogBuilder;

import util.InputUtils;

import java.util.ArrayList;
import java.util.HashMap;

import profile.ProfileDataLoader;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.measurement.ButtonStyler;

import app.handlers.ValidationUtils;

/**
 * Acts as the listener for its own API requests, for the circle list, for a value pair and for the
 * recent recharge list, so all of these callbacks land on this one activity.
 */
public class Service extends AppCompatActivity implements ApiResponseListener, ReportListCallback, PairCallback, OperatorListCallback {

    /**
     * Holds the selected operator id. validateInputs rejects it when it matches empty or "0", and
     * it is the key used to look up the operator bitmap in operatorList.
     */
    public TextView operatorIdText;
    public TextView operatorNameText;
    public TextView operatorRemarkText;
    public RelativeLayout walletBalanceLayout;
    public AppCompatButton proceedButton;
    public TextView walletBalanceText;
    public LinearLayout parametersLayout;
    public GridLayout buttonGrid;
    public TextView planText;
    public TextView operatorText;
    public LinearLayout recentTransactionsLayout;
    public LinearLayout recentRechargeLayout;

    /**
     * Read from the ServiceStatus extra. Its notificationId is sent as the service id and type,
     * its message becomes the title, and its title and timestamp feed the result screen and the
     * summary dialog.
     */
    public NotificationItem serviceStatus;
    /**
     * Built in the stateOperatorInfo branch of onResponse. Its fields carry operator flags under
     * unrelated names (for example, operatorId holds has_plan), so read the mapping where it is
     * filled rather than the field names.
     */
    public ReceiptData serviceParams;
    /**
     * Holds OperatorItem entries from the operators reply; used to find the bitmap for the current
     * operator id.
     */
    public ArrayList operatorList = new ArrayList<>();
    /**
     * Holds DthPackage entries, replaced on each packages reply.
     */
    public ArrayList packageList = new ArrayList<>();

    public static final int initialState = 0;
    /**
     * Records which parser the next onResponse reply goes to. A reply is read according to
     * whatever state is current when it arrives, not by the request that produced it.
     */
    public Integer requestState = initialState;
    /**
     * These values for requestState are compared with compareTo in onResponse, one branch per
     * value.
     */
    public final Integer stateOperators = 1;
    public final Integer stateOperatorInfo = 2;
    public final Integer stateCircles = 3;
    public final Integer stateConfirm = 4;
    public final Integer statePackages = 5;

    /**
     * One watcher instance shared by every parameter whose operatorCheck is "1";
     * buildParameterViews detaches it while restoring the number field.
     */
    public final InputTextWatcher amountWatcher = new InputTextWatcher(this, 0);
    /**
     * Holds parameters captured by snapshotParameterValues before the form is rebuilt.
     * buildParameterViews copies their values back into fields with the same backendName.
     */
    public ArrayList savedParameters = new ArrayList<>();

    @Override
    public final boolean onSupportNavigateUp() {
        // Goes back through onBackPressed first, then lets the default up handling return its
        // result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Hides and empties the form before asking for operator details, so the stateOperatorInfo
     * reply rebuilds parametersLayout from nothing. buildParameterViews only adds views, so this
     * clearing is what keeps child indices aligned with the new item list.
     */
    public final void fetchOperatorDetails() {
        buttonGrid.setVisibility(View.GONE);
        walletBalanceLayout.setVisibility(View.GONE);
        proceedButton.setVisibility(View.GONE);
        planText.setVisibility(View.GONE);
        parametersLayout.removeAllViews();
        buttonGrid.removeAllViews();
        planText.setText("");

        // Set before sending so onResponse parses the reply as operator info.
        requestState = stateOperatorInfo;
        HashMap params = new HashMap<>();
        // The trimmed operator id goes through AppUtils.encrypt before sending, as every request
        // parameter in this class does.
        params.put("operator_id", AppUtils.encrypt(operatorIdText.getText().toString().trim()));
        ApiRequest req = new ApiRequest(this, this, ApiUrls.operatorInfoUrl, params, this, true);
        req.send();
    }

    /**
     * Opens a phone-number picker whose result returns under request code 1001. When no app can
     * handle the pick action, a toast replaces the crash.
     */
    public final void openContactPicker() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            startActivityForResult(contactPickerIntent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(Service.this, getResources().getString(R.string.no_application_found_to_perform_this_action));
        }
    }

    /**
     * Adds one input view per parameter, in list order, then action buttons, then restores
     * snapshot values and intent extras. Exactly one child is added per item, hidden ones
     * included. That lets the other methods take parametersLayout.getChildAt(i) as the view for
     * items.get(i).
     */
    public final void buildParameterViews() {
        /*Build parameter views*/
        ArrayList items = serviceParams.items;
        for (int i = 0; i < items.size(); i++) {
            ServiceParameter parameter = (ServiceParameter) items.get(i);
            String value = parameter.type;
            String param_name = parameter.label;
            String backendName = parameter.backendName;
            int layoutID;
            // The field type picks the layout: "select" and "date" have their own, and anything
            // else, "hidden" included, uses the default view.
            if (value.equals("select")) {
                layoutID = R.layout.service_parameter_select_view;
            } else if (value.equals("date")) {
                layoutID = R.layout.service_parameter_date_view;
            } else {
                /*default*/
                layoutID = R.layout.service_parameter_view;
            }
            // Inflated with no parent; the view is attached to parametersLayout at the end of the
            // iteration.
            View child = LayoutInflater.from(this).inflate(layoutID, null);
            TextView parameterText = child.findViewById(R.id.tvParameter);
            EditText valueText = child.findViewById(R.id.txtParameter);
            ImageView parameterImage = child.findViewById(R.id.ivParameter);
            TextView parameterRemarkText = child.findViewById(R.id.tvParameterRemark);
            TextInputLayout inputLayout = child.findViewById(R.id.inputLayout);

            parameterText.setText(param_name);
            // The amount field shows amount_remark (kept in transactionId) and the number field
            // shows number_remark (kept in balance). Each appears only when it is neither empty
            // nor the literal string "null".
            if (backendName.equals("amount")) {
                parameterImage.setImageResource(R.drawable.ic_baseline_currency_rupee_24);
                if (!serviceParams.transactionId.equals("") && !serviceParams.transactionId.equals("null")) {
                    parameterRemarkText.setText(serviceParams.transactionId);
                    parameterRemarkText.setVisibility(View.VISIBLE);
                }
            } else if (backendName.equals("number")) {
                if (!serviceParams.balance.equals("") && !serviceParams.balance.equals("null")) {
                    parameterRemarkText.setText(serviceParams.balance);
                    parameterRemarkText.setVisibility(View.VISIBLE);
                }
            } else if (backendName.equals("latitude")) {
                // Latitude and longitude fields are prefilled from the values AppUtils holds.
                valueText.setText(AppUtils.latitude);
            } else if (backendName.equals("longitude")) {
                valueText.setText(AppUtils.longitude);
            }
            // Required parameters get the same required mark as the operator label; validateInputs
            // checks only these.
            if (parameter.required.equals("1")) {
                AppUtils.appendRequiredMark(parameterText);
            }
            /*Apply Filters*/
            ArrayList filters = new ArrayList<>();
            // A non-numeric maxLength leaves 0, which adds no length filter. For example, "10"
            // limits input to 10 characters, while "abc" or "0" allows any length.
            int maxLength = 0;
            try {
                maxLength = Integer.parseInt(parameter.maxLength);
            } catch (Exception e) {
            }
            if (maxLength > 0) {
                filters.add(new InputFilter.LengthFilter(maxLength));
            }
            if (parameter.capital.equals("1")) {
                filters.add(new InputFilter.AllCaps());
            }
            // setFilters runs only when at least one filter exists, so fields without limits keep
            // their layout's default filters.
            if (filters.size() > 0) {
                valueText.setFilters((InputFilter[]) filters.toArray(new InputFilter[filters.size()]));
            }
            if (parameter.isNumber.equals("1")) {
                valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // Select fields open a chooser through DialogButtonListener with this parameter and
            // field. Hidden fields stay in the layout as GONE, so indices still match the item
            // list.
            if (value.equals("select")) {
                valueText.setHint("Select " + param_name);
                valueText.setOnClickListener(new DialogButtonListener(this, parameter, valueText, 5));
                ButtonStyler.style(valueText);
            } else if (value.equals("date")) {
                valueText.setHint("Enter " + param_name);
                valueText.setOnClickListener(new ServiceClickListener(this, 3));
            } else if (value.equals("hidden")) {
                valueText.setHint("Enter " + param_name);
                child.setVisibility(View.GONE);
            } else {
                valueText.setHint("Enter " + param_name);
            }
            // Only parameters with operatorCheck "1" get the shared watcher.
            if (parameter.operatorCheck.equals("1")) {
                valueText.addTextChangedListener(amountWatcher);
            }
            /*Hide amount when it is not editable*/
            if (backendName.equals("amount") && serviceParams.message.equals("0")) {
                // When amount_editable is "0" (kept in serviceParams.message), the amount field is
                // disabled and hidden. Intent extras and some picker results later set its text
                // and make it visible again.
                valueText.setEnabled(false);
                child.setVisibility(View.GONE);
            }
            // Here serviceParams.operatorName holds service_id. For service ids "1" and "2", the
            // number field gets a contacts icon at its end and a ContactPickerTouchListener.
            if ((serviceParams.operatorName.equals(String.valueOf(1)) || serviceParams.operatorName.equals(String.valueOf(2))) && backendName.equals("number")) {
                valueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_contacts_24, 0);
                valueText.setOnTouchListener(new ContactPickerTouchListener(this, valueText));
            }

            parametersLayout.addView(child);
        }

        // The balance area appears once any parameter view exists, counting hidden ones.
        if (parametersLayout.getChildCount() > 0) {
            walletBalanceLayout.setVisibility(View.VISIBLE);
        }

        // serviceParams.operatorId holds has_plan; "1" adds the plan button.
        if (serviceParams.operatorId.equals("1")) {
            /*View Plan*/
            View child = LayoutInflater.from(this).inflate(R.layout.service_button_view, null);
            TextView button = child.findViewById(R.id.button);
            button.setText(R.string.view_plan);
            button.setOnClickListener(new ServiceClickListener(this, 4));
            ButtonStyler.style(button);
            // A column weight of 1 with zero width lets GridLayout share the row width equally
            // among the buttons added here.
            GridLayout.LayoutParams buttonParams = new GridLayout.LayoutParams();
            buttonParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            buttonParams.width = 0;
            buttonGrid.addView(child, buttonParams);
        }
        // serviceParams.number holds has_roffer; "1" adds the offer button.
        if (serviceParams.number.equals("1")) {
            /*View Offers*/
            View child = LayoutInflater.from(this).inflate(R.layout.service_button_view_1, null);
            TextView button = child.findViewById(R.id.button);
            button.setText("R Offer");
            button.setOnClickListener(new ServiceClickListener(this, 5));
            ButtonStyler.style(button);
            GridLayout.LayoutParams buttonParams = new GridLayout.LayoutParams();
            buttonParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            buttonParams.width = 0;
            buttonGrid.addView(child, buttonParams);
        }
        // serviceParams.date holds has_bill. The label becomes customer info when
        // InputUtils.hasCode(4, ...) is true for the service id, and view bill otherwise.
        if (serviceParams.date.equals("1")) {
            /*View Bill*/
            View child = LayoutInflater.from(this).inflate(R.layout.service_button_view_2, null);
            TextView button = child.findViewById(R.id.button);
            if (InputUtils.hasCode(4, serviceStatus.notificationId)) {
                button.setText(R.string.customer_info);
            } else {
                button.setText(R.string.view_bill);
            }
            button.setOnClickListener(new ServiceClickListener(this, 6));
            ButtonStyler.style(button);
            GridLayout.LayoutParams buttonParams = new GridLayout.LayoutParams();
            buttonParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            buttonParams.width = 0;
            buttonGrid.addView(child, buttonParams);
        }

        // serviceParams.status holds the operator's "services" string, parsed as a JSON object of
        // extra button flags. An absent, empty or "null" value adds no buttons, and unparsable
        // JSON is caught so the plan sheet button and the restore still run.
        try {
            if (serviceParams.status != null && !serviceParams.status.equalsIgnoreCase("null") && !serviceParams.status.equals("")) {
                JSONObject json = new JSONObject(serviceParams.status);
                if (json.has("heavyRefresh") && json.getString("heavyRefresh").equals("1")) {
                    /*Heavy refresh*/
                    View child = LayoutInflater.from(this).inflate(R.layout.service_button_view, null);
                    TextView button = child.findViewById(R.id.button);
                    button.setText(R.string.heavy_refresh);
                    button.setOnClickListener(new ServiceClickListener(this, 7));
                    ButtonStyler.style(button);
                    GridLayout.LayoutParams buttonParams = new GridLayout.LayoutParams();
                    buttonParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    buttonParams.width = 0;
                    buttonGrid.addView(child, buttonParams);
                }
                if (json.has("mobileToDTHID") && json.getString("mobileToDTHID").equals("1")) {
                    /*Mobile to DTH*/
                    View child = LayoutInflater.from(this).inflate(R.layout.service_button_view_1, null);
                    TextView button = child.findViewById(R.id.button);
                    button.setText(R.string.mobile_number_to_dth_id);
                    button.setOnClickListener(new ServiceClickListener(this, 0));
                    ButtonStyler.style(button);
                    GridLayout.LayoutParams buttonParams = new GridLayout.LayoutParams();
                    buttonParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    buttonParams.width = 0;
                    buttonGrid.addView(child, buttonParams);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // serviceParams.referenceId holds plan_sheet; any value other than empty or "null" adds
        // the plan sheet button.
        if (!serviceParams.referenceId.equals("") && !serviceParams.referenceId.equals("null")) {
            /*Plan sheet*/
            View child = LayoutInflater.from(this).inflate(R.layout.service_button_view_3, null);
            TextView button = child.findViewById(R.id.button);
            button.setText(R.string.plan_sheet);
            button.setOnClickListener(new ServiceClickListener(this, 1));
            ButtonStyler.style(button);
            GridLayout.LayoutParams buttonParams = new GridLayout.LayoutParams();
            buttonParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            buttonParams.width = 0;
            buttonGrid.addView(child, buttonParams);
        }

        // The grid stays hidden when no flag added a button.
        if (buttonGrid.getChildCount() > 0) {
            buttonGrid.setVisibility(View.VISIBLE);
        }

        /*Populate values*/
        try {
            // For each saved parameter, the first current item with the same backendName gets its
            // value, at that item's index in parametersLayout; saved entries with no match are
            // skipped. Any exception, such as a select value that is not JSON, ends the whole
            // restore loop.
            for (int j = 0; j < savedParameters.size(); j++) {
                ServiceParameter savedParameter = (ServiceParameter) savedParameters.get(j);
                for (int k = 0; k < items.size(); k++) {
                    ServiceParameter parameter = (ServiceParameter) items.get(k);
                    if (!savedParameter.backendName.equals(parameter.backendName))
                        continue;
                    View child = parametersLayout.getChildAt(k);
                    EditText valueText = child.findViewById(R.id.txtParameter);
                    if (parameter.backendName.equals("number")) {
                        // Detaching the watcher means setting the restored number does not trigger
                        // it. It is reattached only when operatorCheck is "1", matching how it was
                        // attached above.
                        valueText.removeTextChangedListener(amountWatcher);
                    }
                    String value = savedParameter.value;
                    // A select value is JSON with "key" (the hidden id text) and "value" (the
                    // shown text). For example, {"key":"5","value":"North"} sets the id to 5 and
                    // shows North.
                    if (parameter.type.equals("select")) {
                        TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                        JSONObject json = new JSONObject(value);
                        parameterIDText.setText(json.getString("key"));
                        valueText.setText(json.getString("value"));
                    } else {
                        valueText.setText(value);
                    }
                    if (parameter.backendName.equals("number") && parameter.operatorCheck.equals("1")) {
                        valueText.addTextChangedListener(amountWatcher);
                    }
                    // Stops at the first backendName match, so a duplicate backendName in the new
                    // list gets no restored value.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A launch with both Number and Amount extras prefills and locks the extraParameter "3"
        // field and the amount, overriding restored values. The amount view is shown even when
        // amount_editable hid it.
        Intent intent = getIntent();
        if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
            String number = intent.getStringExtra("Number");
            String amount = intent.getStringExtra("Amount");
            try {
                int index = indexOfParameterExtra("3");
                if (index > -1) {
                    View child = parametersLayout.getChildAt(index);
                    EditText text = child.findViewById(R.id.txtParameter);
                    TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                    // The number goes into both the hidden id text and the visible field, like a
                    // select pair.
                    parameterIDText.setText(number);
                    text.setText(number);
                    text.setEnabled(false);
                }
                index = indexOfParameterType("amount");
                if (index > -1) {
                    View child = parametersLayout.getChildAt(index);
                    EditText amountText = child.findViewById(R.id.txtParameter);
                    amountText.setText(amount);
                    child.setVisibility(View.VISIBLE);
                    amountText.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the operator first, then each required parameter in list order, stopping at the first
     * failure with a toast or a field error. A select needs a hidden id other than empty or "0",
     * and a date needs text. The amount needs a positive number only when amountRequired is true,
     * and other fields need non-empty text.
     */
    public final Boolean validateInputs(Boolean amountRequired) {
        Boolean result = true;

        if (ValidationUtils.matches(operatorIdText, "") || ValidationUtils.matches(operatorIdText, "0")) {
            /*Invalid operator ID*/
            AppUtils.showToast(Service.this, getResources().getString(R.string.please_select_operator));
            result = false;
        } else {
            /*Validate dynamic parameters*/
            ArrayList items = serviceParams.items;
            for (int i = 0; i < items.size(); i++) {
                ServiceParameter parameter = (ServiceParameter) items.get(i);
                String required = parameter.required;
                String type = parameter.type;
                String param_name = parameter.label;
                if (required.equals("1")) {
                    // Uses the view at the same index as the item, which relies on
                    // buildParameterViews having added one child per item.
                    View child = parametersLayout.getChildAt(i);
                    if (type.equals("select")) {
                        TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                        if (ValidationUtils.matches(parameterIDText, "") || ValidationUtils.matches(parameterIDText, "0")) {
                            result = false;
                            AppUtils.showToast(Service.this, "Please select " + param_name + ".");
                            break;
                        }
                    } else if (type.equals("date")) {
                        EditText text = child.findViewById(R.id.txtParameter);
                        if (InputUtils.textEquals(text, "")) {
                            result = false;
                            AppUtils.showToast(Service.this, "Please enter " + param_name + ".");
                            break;
                        }
                    } else {
                        EditText valueText = child.findViewById(R.id.txtParameter);
                        if (parameter.backendName.equals("amount")) {
                            Double amount;
                            try {
                                // Unparsable text becomes 0.0, so "abc", "" and "-5" all fail when
                                // amountRequired is true, while "10.5" passes. With amountRequired
                                // false, the amount is not checked at all.
                                amount = Double.parseDouble(valueText.getText().toString().trim());
                            } catch (Exception e) {
                                amount = 0.0;
                            }
                            if (amountRequired && amount.compareTo(0.0) <= 0) {
                                result = false;
                                valueText.setError("Please enter " + param_name + ".");
                                valueText.requestFocus();
                                break;
                            }
                        } else if (InputUtils.textEquals(valueText, "")) {   /*When value is empty*/
                            result = false;
                            valueText.setError("Please enter " + param_name + ".");
                            valueText.requestFocus();
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Matches on backendName, not on type. Returns the first matching position, or -1, which every
     * caller checks before touching parametersLayout.
     */
    public final int indexOfParameterType(String type) {
        int index = -1;
        ArrayList items = serviceParams.items;
        for (int j = 0; j < items.size(); j++) {
            ServiceParameter parameter = (ServiceParameter) items.get(j);
            if (parameter.backendName.equals(type)) {
                index = j;
                break;
            }
        }
        return index;
    }

    /**
     * Does the same search on extraParameter. Parameters without that key were given "0" when
     * parsed, so a lookup for "0" would match them.
     */
    public final int indexOfParameterExtra(String extra) {
        int index = -1;
        ArrayList items = serviceParams.items;
        for (int j = 0; j < items.size(); j++) {
            ServiceParameter parameter = (ServiceParameter) items.get(j);
            if (parameter.extraParameter.equals(extra)) {
                index = j;
                break;
            }
        }
        return index;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*Operator selected*/
        if (requestCode == 9876 && resultCode == RESULT_OK && data != null) {
            String operatorID, operatorName;
            operatorID = data.getStringExtra("OperatorID");
            operatorName = data.getStringExtra("OperatorName");
            // A newly chosen operator reloads the form without taking a snapshot, so
            // savedParameters keeps whatever an earlier snapshot held.
            operatorIdText.setText(operatorID);
            operatorNameText.setText(operatorName);
            fetchOperatorDetails();
        } else if (requestCode == 1654 && resultCode == RESULT_OK && data != null) {
            /*Circle Selected*/
            String circleID, circleName;
            circleID = data.getStringExtra("CircleID");
            circleName = data.getStringExtra("CircleName");
            /*Update circle id*/
            try {
                // The circle goes into the extraParameter "1" field: the id into the hidden id
                // text and the name into the visible field, the key and value pair that select
                // parameters use.
                int index = indexOfParameterExtra("1");
                if (index > -1) {
                    View child = parametersLayout.getChildAt(index);
                    EditText valueText = child.findViewById(R.id.txtParameter);
                    TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                    parameterIDText.setText(circleID);
                    valueText.setText(circleName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 5477 && resultCode == RESULT_OK && data != null) {
            /*Plan Selected*/
            String amount, description;
            amount = data.getStringExtra("Amount");
            description = data.getStringExtra("Description");
            /*Update plan and description*/
            try {
                // The plan amount and description apply only when an amount parameter exists.
                // planText is later forwarded as "plan" when the plan or offer flag is set.
                int index = indexOfParameterType("amount");
                if (index > -1) {
                    View child = parametersLayout.getChildAt(index);
                    EditText valueText = child.findViewById(R.id.txtParameter);
                    valueText.setText(amount);
                    planText.setText(description);
                    planText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            /*Confirmation finished*/
            if (AppUtils.currentUser.enabled.equals("1") && data.hasExtra("status") && data.hasExtra("message") &&
                    data.hasExtra("amount") && data.hasExtra("txn_id") && data.hasExtra("op_ref")) {
                // The response screen is used only when the user's enabled flag is "1" and all
                // five extras are present. Otherwise the Response and Amount extras drive a
                // summary dialog.
                String statusCode, statusMessage, amount, transactionID, operatorReferenceID;
                statusCode = data.getStringExtra("status");
                statusMessage = data.getStringExtra("message");
                amount = data.getStringExtra("amount");
                transactionID = data.getStringExtra("txn_id");
                operatorReferenceID = data.getStringExtra("op_ref");

                Intent intent = new Intent(Service.this, RechargeResponse.class);
                intent.putExtra("status", statusCode);
                // The operator image travels as PNG bytes of the bitmap found for the current
                // operator id in operatorList.
                intent.putExtra("operator_image", AppUtils.toPngBytes(AppUtils.findBitmap(operatorIdText.getText().toString(), operatorList)));
                intent.putExtra("operator", operatorNameText.getText().toString().trim());
                // The number comes from the items' stored values, filled by collectParameterValues
                // before confirmation, or is empty when there is no number parameter.
                intent.putExtra("number", indexOfParameterType("number") > -1 ? ((ServiceParameter) serviceParams.items.get(indexOfParameterType("number"))).value : "");
                intent.putExtra("amount", amount);
                intent.putExtra("txn_id", transactionID);
                intent.putExtra("service_image", serviceStatus.title);
                intent.putExtra("service", serviceStatus.message);
                intent.putExtra("op_ref", operatorReferenceID);
                intent.putExtra("message", statusMessage);
                startActivity(intent);
                // Finishing removes this filled form from the back stack once the response screen
                // has started.
                finish();
            } else {
                String status = data.getStringExtra("Response");
                String amount = data.getStringExtra("Amount");
                // The dialog shows only when InputUtils.hasCode(2, ...) is true for the returned
                // Response. Its title depends on serviceStatus.timestamp: "1", "2", or anything
                // else.
                if (InputUtils.hasCode(2, status)) {
                    int statusResID;
                    if (serviceStatus.timestamp.equals("1"))
                        statusResID = R.string.recharge_request_submitted;
                    else if (serviceStatus.timestamp.equals("2"))
                        statusResID = R.string.bill_payment_request_submitted;
                    else
                        statusResID = R.string.payment_request_submitted;
                    String status_message = getResources().getString(statusResID);
                    try {
                        DialogBuilder dialogBuilder = new DialogBuilder(Service.this);
                        DialogParams dialogParams = (DialogParams) dialogBuilder.params;
                        dialogParams.cancelable = false;
                        View view = LayoutInflater.from(Service.this).inflate(R.layout.dialog_view, null);
                        TextView titleText = view.findViewById(R.id.tvTitle);
                        ImageView operatorImage = view.findViewById(R.id.ivOperator);
                        TextView numberText = view.findViewById(R.id.tvNumber);
                        TextView operatorText = view.findViewById(R.id.tvOperatorCircle);
                        TextView amountText = view.findViewById(R.id.tvAmount);
                        Button okButton = view.findViewById(R.id.btnOk);
                        titleText.setText(status_message);
                        operatorImage.setImageBitmap(AppUtils.findBitmap(operatorIdText.getText().toString(), operatorList));
                        // Builds one line per parameter, skipping the amount and hidden ones, with
                        // a select showing its JSON "value". For example, a number and a circle
                        // select give the number, a newline, then North. A select whose stored
                        // value is not JSON throws, and the catch skips the whole dialog.
                        String number = "";
                        ArrayList items = serviceParams.items;
                        for (int j = 0; j < items.size(); j++) {
                            ServiceParameter parameter = (ServiceParameter) items.get(j);
                            String backendName = parameter.backendName;
                            String type = parameter.type;
                            if (backendName.equals("amount") || type.equals("hidden")) {
                                continue;
                            }
                            if (!number.equals("")) {
                                number += "\n";
                            }
                            if (type.equals("select")) {
                                JSONObject json = new JSONObject(parameter.value);
                                number += json.getString("value");
                            } else {
                                number += parameter.value;
                            }
                        }
                        numberText.setText(number);
                        operatorText.setText(operatorNameText.getText().toString().trim());
                        amountText.setText(getResources().getString(R.string.rupee) + amount);
                        dialogParams.customView = view;
                        Dialog dialog = dialogBuilder.create();
                        // A transparent window background leaves only the custom view's own
                        // drawing visible.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        // The OK listener is built with this dialog, after show, and the button is
                        // then styled.
                        okButton.setOnClickListener(new MultiClickListener(9, this, dialog));
                        ButtonStyler.style(okButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 9999 && resultCode == RESULT_OK && data != null) {
            /*Unit selected*/
            String unitID = data.getStringExtra("UnitID");
            try {
                // The unit id fills both the hidden id text and the visible text of the
                // extraParameter "2" field.
                int index = indexOfParameterExtra("2");
                if (index > -1) {
                    View child = parametersLayout.getChildAt(index);
                    EditText valueText = child.findViewById(R.id.txtParameter);
                    TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                    parameterIDText.setText(unitID);
                    valueText.setText(unitID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            /*Read the picked contact's number*/
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Separators are stripped, and for results that are not exactly 10 characters a
                // leading "+91" or "91" is dropped. For example, "+91" then ten digits with spaces
                // becomes 13 characters, then the ten digits. A 10-character number starting with
                // 91 is kept as is.
                String mobileNumber = PhoneNumberUtils.stripSeparators(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                if (mobileNumber.length() != 10) {
                    if (mobileNumber.startsWith("+91")) {
                        mobileNumber = mobileNumber.substring(3);
                    } else if (mobileNumber.startsWith("91")) {
                        mobileNumber = mobileNumber.substring(2);
                    }
                }
                int index = indexOfParameterType("number");
                EditText numberText = null;
                if (index > -1) {
                    View child = parametersLayout.getChildAt(index);
                    numberText = child.findViewById(R.id.txtParameter);
                }
                // The number is written only when the form has a number parameter.
                if (numberText != null) {
                    numberText.setText(mobileNumber);
                }
            }
        } else if (requestCode == 6666 && resultCode == RESULT_OK && data != null) {
            String operatorID, operatorName, mobileNumber;
            operatorID = data.getStringExtra("OperatorID");
            operatorName = data.getStringExtra("OperatorName");
            // The operator and customer number come back together. The number is set first, then
            // the form is snapshotted before fetchOperatorDetails, so buildParameterViews puts it
            // and the other typed values back into the rebuilt form.
            mobileNumber = data.getStringExtra("CustomerNumber");
            operatorIdText.setText(operatorID);
            operatorNameText.setText(operatorName);
            /*Set number*/
            try {
                int index = indexOfParameterType("number");
                if (index > -1) {
                    View child = parametersLayout.getChildAt(index);
                    EditText valueText = child.findViewById(R.id.txtParameter);
                    valueText.setText(mobileNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            snapshotParameterValues();
            fetchOperatorDetails();
        } else if (requestCode == 1111 && resultCode == RESULT_OK && data != null) {
            // The plan id and code fill the extraParameter "6" field. Its remark shows the
            // duration, then the day count and days label in brackets. The amount field takes the
            // plan amount and is shown.
            PlanInfo planInfo = (PlanInfo) data.getSerializableExtra("Plan");
            /*Update plan information*/
            try {
                int index = indexOfParameterExtra("6");
                if (index > -1) {
                    View child = parametersLayout.getChildAt(index);
                    EditText valueText = child.findViewById(R.id.txtParameter);
                    TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                    TextView parameterRemarkText = child.findViewById(R.id.tvParameterRemark);
                    parameterIDText.setText(planInfo.planId);
                    valueText.setText(planInfo.planCode);
                    parameterRemarkText.setText(getResources().getString(R.string.duration) + ": " + planInfo.duration + " [" + planInfo.durationInDays + " " + getResources().getString(R.string.days) + "]");
                    parameterRemarkText.setVisibility(View.VISIBLE);
                }
                int index1 = indexOfParameterType("amount");
                if (index1 > -1) {
                    View child = parametersLayout.getChildAt(index1);
                    EditText amountText = child.findViewById(R.id.txtParameter);
                    amountText.setText(planInfo.amount);
                    child.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 8888 && resultCode == RESULT_OK && data != null) {
            String mobileNumber, rechargeAmount;
            mobileNumber = data.getStringExtra("Number");
            rechargeAmount = data.getStringExtra("Amount");
            /*Update mobile number and amount*/
            try {
                // The number fills the extraParameter "3" field (id and text); the amount fills
                // the amount field, which is shown.
                int index = indexOfParameterExtra("3");
                if (index > -1) {
                    View child = parametersLayout.getChildAt(index);
                    EditText numberText = child.findViewById(R.id.txtParameter);
                    TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                    parameterIDText.setText(mobileNumber);
                    numberText.setText(mobileNumber);
                }
                int index1 = indexOfParameterType("amount");
                if (index1 > -1) {
                    View child = parametersLayout.getChildAt(index1);
                    EditText amountText = child.findViewById(R.id.txtParameter);
                    amountText.setText(rechargeAmount);
                    child.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 7777 && resultCode == RESULT_OK && data != null) {
            String customerName, boxID;
            customerName = data.getStringExtra("Name");
            boxID = data.getStringExtra("BoxID");
            /*Update details*/
            try {
                // The customer name fills the extraParameter "4" field. The box id is then sent
                // for packages, even if that update failed, and the statePackages branch stores
                // the reply in packageList.
                int index = indexOfParameterExtra("4");
                if (index > -1) {
                    View child = parametersLayout.getChildAt(index);
                    EditText valueText = child.findViewById(R.id.txtParameter);
                    TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                    parameterIDText.setText(customerName);
                    valueText.setText(customerName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            /*Get packages*/
            requestState = statePackages;
            HashMap params = new HashMap<>();
            params.put("box_id", AppUtils.encrypt(boxID));
            ApiRequest req = new ApiRequest(this, this, ApiUrls.packagesUrl, params, this, true);
            req.send();
        } else if (requestCode == 5555 && resultCode == RESULT_OK && data != null) {
            String name, amount, key, description;
            name = data.getStringExtra("Name");
            amount = data.getStringExtra("Amount");
            key = data.getStringExtra("Key");
            description = data.getStringExtra("Description");
            /*Update name, key and amount*/
            try {
                // The package name fills the extraParameter "5" field, with its key and
                // description as the remark. Its amount goes into the amount field, which is
                // shown.
                int index = indexOfParameterExtra("5");
                if (index > -1) {
                    View child = parametersLayout.getChildAt(index);
                    EditText valueText = child.findViewById(R.id.txtParameter);
                    TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                    TextView parameterRemarkText = child.findViewById(R.id.tvParameterRemark);
                    parameterIDText.setText(name);
                    valueText.setText(name);
                    parameterRemarkText.setText("Key: " + key + "\n" + description);
                    parameterRemarkText.setVisibility(View.VISIBLE);
                }
                int index1 = indexOfParameterType("amount");
                if (index1 > -1) {
                    View child = parametersLayout.getChildAt(index1);
                    EditText amountText = child.findViewById(R.id.txtParameter);
                    amountText.setText(amount);
                    child.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Binds views and hides the form parts until data arrives, then sends the operators
        // request and the recent recharges request. The ServiceStatus extra is required, since
        // serviceStatus is read below without a null check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        operatorIdText = findViewById(R.id.tvOperatorID);
        operatorNameText = findViewById(R.id.txtOperator);
        walletBalanceLayout = findViewById(R.id.walletBalanceLayout);
        proceedButton = findViewById(R.id.btnProceed);
        walletBalanceText = findViewById(R.id.tvWalletBalance);
        parametersLayout = findViewById(R.id.parametersLayout);
        buttonGrid = findViewById(R.id.glButton);
        planText = findViewById(R.id.tvPlan);
        operatorText = findViewById(R.id.tvOperator);
        recentTransactionsLayout = findViewById(R.id.recentTransactionsLayout);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        operatorRemarkText = findViewById(R.id.tvOperatorRemark);

        // Marks the operator label as required, like required parameters.
        AppUtils.appendRequiredMark(operatorText);

        buttonGrid.setVisibility(View.GONE);
        walletBalanceLayout.setVisibility(View.GONE);
        proceedButton.setVisibility(View.GONE);
        planText.setVisibility(View.GONE);
        recentTransactionsLayout.setVisibility(View.GONE);

        /*Intent*/
        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (NotificationItem) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.message);
        }

        /*Request operator list*/
        requestState = stateOperators;
        HashMap params = new HashMap<>();
        params.put("service_id", AppUtils.encrypt(serviceStatus.notificationId));
        ApiRequest req = new ApiRequest(this, this, ApiUrls.operatorsUrl, params, this, true);
        req.send();

        /*Show operators*/
        operatorNameText.setOnClickListener(new ServiceClickListener(this, 2));

        ButtonStyler.style(proceedButton);

        /*Request by service type, answered through its own handler*/
        HashMap params1 = new HashMap<>();
        params1.put("service_type", AppUtils.encrypt(serviceStatus.notificationId));
        JsonResponseHandler handler = new JsonResponseHandler(this, this, this, params1);
        ApiRequest req1 = new ApiRequest(this, this, ApiUrls.recentRechargesUrl, params1, handler, false);
        req1.send();
    }

    @Override
    public final void onResponse(String response, boolean error) {
        // Replies flagged as errors are ignored. Otherwise requestState picks the parser:
        // operators, operator info, circles, confirmation or packages. Each parser catches its own
        // exceptions, so a malformed reply keeps whatever was already changed and does no more.
        if (!error) {
            if (requestState.compareTo(stateOperators) == 0) {
                // The list is replaced before parsing, so a failed reply leaves it empty. Each
                // operator starts with no bitmap and gets its own ImageLoadTask.
                operatorList = new ArrayList();
                try {
                    JSONObject mainResponse = new JSONObject(response);
                    String status = mainResponse.getString("status");
                    if (status.equals("1")) {
                        JSONArray arr = mainResponse.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject object = arr.getJSONObject(i);
                            String operatorID = object.getString("operator_id");
                            String operatorName = object.getString("operator_name");
                            String iconName = object.getString("icon");
                            OperatorItem item = new OperatorItem(operatorID, operatorName, iconName, null);
                            operatorList.add(item);
                            ImageLoadTask task = new ImageLoadTask(this, 1);
                            task.execute(new OperatorItem[]{item});
                        }
                    } else {
                        String message = mainResponse.getString("message");
                        AppUtils.showToast(Service.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed. OperatorID and OperatorName extras preselect an
                // operator and load its details, which moves requestState to stateOperatorInfo.
                Intent intent = getIntent();
                if (intent.hasExtra("OperatorID") && intent.hasExtra("OperatorName")) {
                    operatorIdText.setText(intent.getStringExtra("OperatorID"));
                    operatorNameText.setText(intent.getStringExtra("OperatorName"));
                    fetchOperatorDetails();
                }
            } else if (requestState.compareTo(stateOperatorInfo) == 0) {
                try {
                    JSONObject mainResponse = new JSONObject(response);
                    String status = mainResponse.getString("status");
                    if (status.equals("1")) {
                        JSONObject object = mainResponse.getJSONObject("data");
                        // These reads discard their values, but getString throws when a key is
                        // absent. So operator_id, operator_name, operator_code, icon and status
                        // must be present for the form to build.
                        object.getString("operator_id");
                        object.getString("operator_name");
                        object.getString("operator_code");
                        String serviceID = object.getString("service_id");
                        object.getString("icon");
                        String hasPlan = object.getString("has_plan");
                        String hasOffer = object.getString("has_roffer");
                        String hasPromo = object.getString("has_promo");
                        String hasBill = object.getString("has_bill");
                        object.getString("status");
                        String jsonParams = object.getString("parameters");
                        String dualEntry = object.getString("services");
                        String amountEditable = object.getString("amount_editable");
                        String planSheet, operatorRemark, amountRemark, numberRemark;
                        // Optional operator keys default to empty strings; customer_care and
                        // charges are only read.
                        if (object.has("plan_sheet"))
                            planSheet = object.getString("plan_sheet");
                        else
                            planSheet = "";
                        if (object.has("operator_remark"))
                            operatorRemark = object.getString("operator_remark");
                        else
                            operatorRemark = "";
                        if (object.has("amount_remark"))
                            amountRemark = object.getString("amount_remark");
                        else
                            amountRemark = "";
                        if (object.has("number_remark"))
                            numberRemark = object.getString("number_remark");
                        else
                            numberRemark = "";
                        if (object.has("customer_care"))
                            object.getString("customer_care");
                        if (object.has("charges"))
                            object.getString("charges");

                        /*Service parameters*/
                        ArrayList items = new ArrayList();
                        JSONArray arr = new JSONArray(jsonParams);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject parameter = arr.getJSONObject(i);
                            String param_name = parameter.getString("paramName");
                            String backendName = parameter.getString("backendName");
                            String value = parameter.getString("field");
                            String required = parameter.getString("required");
                            String maxLength;
                            // Optional parameter keys default to "0" for maxlength, is_number,
                            // extra_parameter and operator_check, and to "" for bill_fetch,
                            // bill_pay, capital and data.
                            if (parameter.has("maxlength"))
                                maxLength = parameter.getString("maxlength");
                            else
                                maxLength = "0";
                            String isNumber;
                            if (parameter.has("is_number"))
                                isNumber = parameter.getString("is_number");
                            else
                                isNumber = "0";
                            String extraParameter;
                            if (parameter.has("extra_parameter"))
                                extraParameter = parameter.getString("extra_parameter");
                            else
                                extraParameter = "0";
                            String updateBalance;
                            if (parameter.has("operator_check"))
                                updateBalance = parameter.getString("operator_check");
                            else
                                updateBalance = "0";
                            String payBill;
                            if (parameter.has("bill_fetch"))
                                payBill = parameter.getString("bill_fetch");
                            else
                                payBill = "";
                            String parameterPayBill;
                            if (parameter.has("bill_pay"))
                                parameterPayBill = parameter.getString("bill_pay");
                            else
                                parameterPayBill = "";
                            String isCapital;
                            if (parameter.has("capital"))
                                isCapital = parameter.getString("capital");
                            else
                                isCapital = "";
                            String extraData;
                            if (parameter.has("data"))
                                extraData = parameter.getString("data");
                            else
                                extraData = "";
                            ServiceParameter item = new ServiceParameter();
                            item.label = param_name;
                            item.backendName = backendName;
                            item.type = value;
                            item.required = required;
                            item.maxLength = maxLength;
                            item.isNumber = isNumber;
                            item.extraParameter = extraParameter;
                            // value starts as null; collectParameterValues or
                            // snapshotParameterValues later fill it from the views.
                            item.value = null;
                            item.operatorCheck = updateBalance;
                            item.billFetch = payBill;
                            item.billPay = parameterPayBill;
                            item.capital = isCapital;
                            item.data = extraData;
                            items.add(item);
                        }
                        // Field mapping: operatorName is service_id, operatorId is has_plan,
                        // number is has_roffer, amount is has_promo and date is has_bill. status
                        // is services, message is amount_editable, referenceId is plan_sheet,
                        // customerName is operator_remark, transactionId is amount_remark and
                        // balance is number_remark. buildParameterViews and the confirmation code
                        // read these names.
                        ReceiptData data = new ReceiptData();
                        data.operatorName = serviceID;
                        data.operatorId = hasPlan;
                        data.number = hasOffer;
                        data.amount = hasPromo;
                        data.date = hasBill;
                        data.items = items;
                        data.status = dualEntry;
                        data.message = amountEditable;
                        data.referenceId = planSheet;
                        data.customerName = operatorRemark;
                        data.transactionId = amountRemark;
                        data.balance = numberRemark;
                        serviceParams = data;

                        // With has_bill "1" and a non-editable amount the proceed button stays
                        // hidden; otherwise it is shown.
                        if ((data.date.equals("1") && serviceParams.message.equals("0"))) {
                            /*Hide proceed button when the bill is fetched and the amount is not editable*/
                            proceedButton.setVisibility(View.GONE);
                        } else
                            proceedButton.setVisibility(View.VISIBLE);

                        // serviceParams must be assigned first, because buildParameterViews reads
                        // its items and flags.
                        buildParameterViews();

                        // operator_remark is shown under the operator when it is neither empty nor
                        // "null".
                        if (!serviceParams.customerName.equals("") && !serviceParams.customerName.equals("null")) {
                            operatorRemarkText.setText(serviceParams.customerName);
                            operatorRemarkText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String message = mainResponse.getString("message");
                        AppUtils.showToast(Service.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(stateCircles) == 0) {
                try {
                    JSONObject mainResponse = new JSONObject(response);
                    String status = mainResponse.getString("status");
                    if (status.equals("1")) {
                        // The circle lookup may return a different operator. Both the operator and
                        // the circle field are updated, then the form is snapshotted and reloaded
                        // for that operator so typed values carry over.
                        JSONObject data = mainResponse.getJSONObject("data");
                        String updatedOperatorID = data.getString("operator_id");
                        String updatedOperatorName = data.getString("operator_name");
                        String circleID = data.getString("circle_id");
                        String circleName = data.getString("circle_name");
                        operatorIdText.setText(updatedOperatorID);
                        operatorNameText.setText(updatedOperatorName);
                        try {
                            int index = indexOfParameterExtra("1");
                            if (index > -1) {
                                View child = parametersLayout.getChildAt(index);
                                EditText valueText = child.findViewById(R.id.txtParameter);
                                TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                                parameterIDText.setText(circleID);
                                valueText.setText(circleName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        snapshotParameterValues();
                        fetchOperatorDetails();
                    } else {
                        String message = mainResponse.getString("message");
                        AppUtils.showToast(Service.this, message);
                        // On a failed lookup, the circle field is reset to id "0" and empty text.
                        // That is the id validateInputs rejects for a required select.
                        try {
                            int index = indexOfParameterExtra("1");
                            if (index > -1) {
                                View child = parametersLayout.getChildAt(index);
                                EditText valueText = child.findViewById(R.id.txtParameter);
                                TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                                parameterIDText.setText("0");
                                valueText.setText("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON resets the circle field the same way. Other
                    // exceptions are not caught by this branch.
                    e.printStackTrace();
                    try {
                        int index = indexOfParameterExtra("1");
                        if (index > -1) {
                            View child = parametersLayout.getChildAt(index);
                            EditText valueText = child.findViewById(R.id.txtParameter);
                            TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                            parameterIDText.setText("0");
                            valueText.setText("");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else if (requestState.compareTo(stateConfirm) == 0) {
                try {
                    JSONObject mainResponse = new JSONObject(response);
                    String status = mainResponse.getString("status");
                    // The reply's "bill" object is passed as a string to the confirmation screen,
                    // with the same extras onProceedRechargeClick sends. The result returns under
                    // request code 2001.
                    if (status.equals("1")) {
                        JSONObject object = mainResponse.getJSONObject("bill");

                        Intent intent = new Intent(Service.this, ServiceConfirm.class);
                        intent.putExtra("service_status", serviceStatus);
                        intent.putExtra("operator_id", operatorIdText.getText().toString().trim());
                        intent.putExtra("operator_name", operatorNameText.getText().toString().trim());
                        intent.putExtra("operator_image", AppUtils.toPngBytes(AppUtils.findBitmap(operatorIdText.getText().toString(), operatorList)));
                        intent.putExtra("service_parameters", serviceParams);
                        // A non-empty plan description is forwarded only when the plan or offer
                        // flag is "1".
                        if (serviceParams.operatorId.equals("1") || serviceParams.number.equals("1")) {
                            String plan = planText.getText().toString().trim();
                            if (!plan.equals("")) {
                                intent.putExtra("plan", plan);
                            }
                        }
                        intent.putExtra("bill", object.toString());
                        startActivityForResult(intent, 2001);
                    } else {
                        String message = mainResponse.getString("message");
                        AppUtils.showToast(Service.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(statePackages) == 0) {
                packageList = new ArrayList();
                try {
                    // The packages reply is a bare JSON array without the status wrapper. An error
                    // partway keeps the packages parsed before it.
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject plan = arr.getJSONObject(i);
                        String name = plan.getString("package_name");
                        String amount = plan.getString("amount");
                        String description = plan.getString("description");
                        String key = plan.getString("package_key");
                        DthPackage item = new DthPackage();
                        item.name = name;
                        item.description = description;
                        item.amount = amount;
                        item.key = key;
                        packageList.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onReportListLoaded(ArrayList reportList) {
        // Opens the circle chooser with the loaded list; the choice returns under request code
        // 1654.
        Intent intent = new Intent(Service.this, SelectCircle.class);
        intent.putExtra("CircleList", reportList);
        startActivityForResult(intent, 1654);
    }

    @Override
    public final void onPairSelected(String value1, String value2) {
        // Only the first value of the pair is used, as the wallet balance text.
        walletBalanceText.setText(value1);
    }

    /**
     * Requires a positive amount, then copies field values into serviceParams.items before they go
     * to ServiceConfirm. The result returns under request code 2001.
     */
    public void onProceedRechargeClick(View view) {
        /*Confirm request*/
        if (validateInputs(true)) {
            try {
                Intent intent = new Intent(Service.this, ServiceConfirm.class);
                intent.putExtra("service_status", serviceStatus);
                intent.putExtra("operator_id", operatorIdText.getText().toString().trim());
                intent.putExtra("operator_name", operatorNameText.getText().toString().trim());
                intent.putExtra("operator_image", AppUtils.toPngBytes(AppUtils.findBitmap(operatorIdText.getText().toString(), operatorList)));
                // Must run before putExtra so serviceParams carries the current field values when
                // it is added.
                collectParameterValues();
                intent.putExtra("service_parameters", serviceParams);
                if (serviceParams.operatorId.equals("1") || serviceParams.number.equals("1")) {
                    String plan = planText.getText().toString().trim();
                    if (!plan.equals("")) {
                        intent.putExtra("plan", plan);
                    }
                }
                startActivityForResult(intent, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads each item's view at the same index and stores its trimmed text as the item's value;
     * select fields store {"key": id, "value": text} JSON. An exception stops the loop and leaves
     * later items unchanged.
     */
    public final void collectParameterValues() {
        try {
            ArrayList items = serviceParams.items;
            for (int j = 0; j < items.size(); j++) {
                ServiceParameter parameter = (ServiceParameter) items.get(j);
                String value;
                View child = parametersLayout.getChildAt(j);
                EditText valueText = child.findViewById(R.id.txtParameter);
                if (parameter.type.equals("select")) {
                    TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                    JSONObject json = new JSONObject();
                    json.put("key", parameterIDText.getText().toString().trim());
                    json.put("value", valueText.getText().toString().trim());
                    value = json.toString();
                } else {
                    value = valueText.getText().toString().trim();
                }
                parameter.value = value;
                items.set(j, parameter);
                serviceParams.items = items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the views as collectParameterValues does, then keeps the list in savedParameters.
     */
    public final void snapshotParameterValues() {
        /*Snapshot*/
        try {
            ArrayList items = serviceParams.items;
            for (int j = 0; j < items.size(); j++) {
                ServiceParameter parameter = (ServiceParameter) items.get(j);
                String value;
                View child = parametersLayout.getChildAt(j);
                EditText valueText = child.findViewById(R.id.txtParameter);
                if (parameter.type.equals("select")) {
                    TextView parameterIDText = child.findViewById(R.id.tvParameterID);
                    JSONObject json = new JSONObject();
                    json.put("key", parameterIDText.getText().toString().trim());
                    json.put("value", valueText.getText().toString().trim());
                    value = json.toString();
                } else {
                    value = valueText.getText().toString().trim();
                }
                parameter.value = value;
                items.set(j, parameter);
            }
            // savedParameters now refers to the same list object as serviceParams.items. The
            // operator info reply builds a new list, so this snapshot survives the rebuild.
            savedParameters = items;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 6571, a grant opens the contact picker, while a denial or a cancelled
        // prompt (empty results) shows a toast.
        if (requestCode == 6571) {
            /*If request is cancelled, the result arrays are empty.*/
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                /*Permission is granted*/
                openContactPicker();
            } else {
                /*Permission denied*/
                AppUtils.showToast(Service.this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads profile data each time the screen resumes, passing this activity as its
        // listeners.
        ProfileDataLoader loader = new ProfileDataLoader(Service.this, this, this, false);
        loader.load();
    }

    @Override
    public final void onOperatorsLoaded(ArrayList operators) {
        // Rebuilds the recent recharge list from scratch, with a divider before every row but the
        // first. Each entry is a map of strings.
        recentRechargeLayout.removeAllViews();
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                View view = LayoutInflater.from(Service.this).inflate(R.layout.divider, null);
                recentRechargeLayout.addView(view);
            }
            /*Put into list*/
            View child = LayoutInflater.from(Service.this).inflate(R.layout.recent_recharge_view, null);
            ImageView operatorImage = child.findViewById(R.id.ivOperator);
            TextView numberText = child.findViewById(R.id.tvNumber);
            TextView amountText = child.findViewById(R.id.tvRechargeAmount);
            TextView dateText = child.findViewById(R.id.tvRechargeDate);
            TextView statusText = child.findViewById(R.id.tvStatus);
            HashMap data = (HashMap) operators.get(i);
            String rechargeID = (String) data.get("recharge_id");
            String operatorID = (String) data.get("operator_id");
            String iconName = (String) data.get("operator_image");
            AppUtils.loadImage(Service.this, operatorImage, ApiUrls.imageBaseUrl + iconName);
            numberText.setText((String) data.get("number"));
            amountText.setText((String) data.get("amount"));
            dateText.setText((String) data.get("date"));
            String status = (String) data.get("status");
            // InputUtils.hasCode maps the status to success, failed, pending, refund or request
            // with a matching colour. A status matching none keeps the layout's default text.
            if (InputUtils.hasCode(1, status)) {
                statusText.setTextColor(getResources().getColor(R.color.green));
                statusText.setText(R.string.success);
            } else if (InputUtils.hasCode(2, status)) {
                statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusText.setText(R.string.failed);
            } else if (InputUtils.hasCode(3, status)) {
                statusText.setTextColor(getResources().getColor(R.color.yellow));
                statusText.setText(R.string.pending);
            } else if (InputUtils.hasCode(4, status)) {
                statusText.setTextColor(getResources().getColor(R.color.blue));
                statusText.setText(R.string.refund);
            } else if (InputUtils.hasCode(5, status)) {
                statusText.setTextColor(getResources().getColor(R.color.gray));
                statusText.setText(R.string.request);
            }
            // Tapping a row passes its status and recharge id to DialogButtonListener.
            child.setOnClickListener(new DialogButtonListener(Service.this, status, rechargeID, 4));
            ButtonStyler.style(child);
            recentRechargeLayout.addView(child);
        }
        // The section appears only when at least one row was added.
        if (recentRechargeLayout.getChildCount() > 0) {
            recentTransactionsLayout.setVisibility(View.VISIBLE);
        }
    }
}
