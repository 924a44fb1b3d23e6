/*
 * Lets the user report a DTH recharge sent to the wrong number by picking the operator, entering
 * the wrong and right numbers and a description, and submitting. Both network calls go through
 * ApiRequest with this activity as listener, and their replies arrive in the one onResponse, so
 * currentRequest records which call is in flight and must be set before each request is executed.
 * onCreate loads the operator grid, which can preselect an operator and lock the wrong number
 * passed in by the caller. onSubmitClick validates the form and posts it, and a success reply
 * closes the screen.
 */
package com.dalrorex.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import adapters.OperatorAdapter;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OperatorItem;

import app.measurement.ButtonStyler;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

public class DTHWrongRecharge extends AppCompatActivity implements ApiResponseListener {
    public GridView operatorGrid;
    public EditText wrongNumberInput,rightNumberInput,descriptionInput;
    public Button submitButton;

    /**
     * Holds REQUEST_OPERATORS or REQUEST_SUBMIT for the call in flight; the starting value 0
     * matches neither branch in onResponse.
     */
    public Integer currentRequest = 0;
    public final Integer REQUEST_OPERATORS = 1;
    public final Integer REQUEST_SUBMIT = 2;

    @Override
    public final boolean onSupportNavigateUp(){
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response,boolean isError) {
        // Error replies are dropped for both requests with no message to the user.
        if (!isError) {
            if (currentRequest.compareTo(REQUEST_OPERATORS) == 0) {
                ArrayList<OperatorItem> operators = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Any status other than "1" shows the server message and leaves the operator
                    // list empty, but the grid is still given an adapter below.
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for(int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            String operatorId = jsonObj.getString("operator_id");
                            String operatorName = jsonObj.getString("operator_name");
                            String icon = jsonObj.getString("icon");

                            OperatorItem operatorItem = new OperatorItem(operatorId, operatorName, icon, null);

                            operators.add(operatorItem);
                        }
                    }
                    else
                        AppUtils.showToast(this, jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When the caller passed both operator_id and number, the number is filled in and
                // its field disabled, and the operator ID goes to the adapter as its preselection;
                // with either extra missing, both stay empty and the field stays editable.
                String selectedOperatorId = "";
                Intent intent = getIntent();
                if(intent.hasExtra("operator_id") && intent.hasExtra("number")) {
                    selectedOperatorId = intent.getStringExtra("operator_id");
                    String number = intent.getStringExtra("number");
                    wrongNumberInput.setText(number);
                    wrongNumberInput.setEnabled(false);
                }

                //Set operator adapter
                OperatorAdapter operatorAdapter = new OperatorAdapter(this, R.layout.operator_view_1, operators);
                // -1 marks no selected cell, which onSubmitClick reads as no operator chosen.
                operatorAdapter.selectedPosition = -1;
                operatorAdapter.activity = this;
                operatorAdapter.layoutId = R.layout.operator_view_1;
                operatorAdapter.items = operators;
                operatorAdapter.selectedOperatorId = selectedOperatorId;
                operatorGrid.setAdapter(operatorAdapter);
            }
            else if (currentRequest.compareTo(REQUEST_SUBMIT) == 0) {
                // The submit reply is compared as a bare string rather than parsed as JSON: "1" is
                // success and closes the screen, "3" means no recharge to the incorrect number was
                // found, and anything else is reported as a generic failure.
                if (response.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.submitted));
                    // finish activity
                    finish();
                }
                else if (response.equals("3"))
                    AppUtils.showToast(this, getResources().getString(R.string.recharge_of_incorrect_number_not_found));
                else
                    AppUtils.showToast(this, getResources().getString(R.string.failed_to_submit));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthwrong_recharge);

        //Customize the toolbar
        getSupportActionBar().setTitle(R.string.dth_wrong_recharge);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = findViewById(R.id.gvOperators);
        wrongNumberInput = findViewById(R.id.txtWrongNumber);
        rightNumberInput = findViewById(R.id.txtRightNumber);
        descriptionInput = findViewById(R.id.txtDescription);
        submitButton = findViewById(R.id.btnSubmit);

        // request operators list
        currentRequest = REQUEST_OPERATORS;
        // currentRequest is set before this request goes out so its reply is read as the operator
        // list.
        HashMap<String, String> bodyData = new HashMap<>();
        // The service ID is passed through AppUtils.encrypt before being sent, as the operator ID
        // is on submit.
        bodyData.put("service_id", AppUtils.encrypt(String.valueOf(4)));
        String URL = ApiUrls.OPERATORS_URL;
        new ApiRequest(this, this, URL, bodyData, this, true).execute();

        // Change the style of button
        ButtonStyler.applyStyle(submitButton);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so the user sees one error
     * at a time: operator, wrong number, right number, the two numbers differing, then
     * description. A failing field gets its error text and takes focus.
     */
    public void onSubmitClick(View view) {
        // check if operator is selected
        OperatorAdapter adapter = (OperatorAdapter) operatorGrid.getAdapter();
        // A grid with no adapter yet, for example before the operator reply has arrived, counts
        // the same as no selection.
        int selectedPosition = (adapter != null) ? adapter.selectedPosition : -1;
        Boolean inputIsCorrect;
        // check if operator is selected
        if (selectedPosition < 0){
            inputIsCorrect = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
        }

        // check if wrong number is entered
        else if (InputUtils.textEquals(wrongNumberInput,"")){
            inputIsCorrect = false;
            wrongNumberInput.setError(getResources().getString(R.string.please_enter_wrong_number));
            wrongNumberInput.requestFocus();
        }

        // check if right number is entered
        else if (InputUtils.textEquals(rightNumberInput,"")){
            inputIsCorrect = false;
            rightNumberInput.setError(getResources().getString(R.string.please_enter_right_number));
            rightNumberInput.requestFocus();
        }

        // check if right number is same as wrong number
        else if (wrongNumberInput.getText().toString().trim().equals(rightNumberInput.getText().toString().trim())){
            inputIsCorrect = false;
            rightNumberInput.setError(getResources().getString(R.string.incorrect_and_correct_number_cannot_be_same));
            rightNumberInput.requestFocus();
        }

        // check if description is entered
        else if (InputUtils.textEquals(descriptionInput,"")){
            inputIsCorrect = false;
            descriptionInput.setError(getResources().getString(R.string.please_enter_description));
            descriptionInput.requestFocus();
        }

        else
            inputIsCorrect = true;

        if (inputIsCorrect){
            // get selected operator from adapter
            OperatorAdapter adapter1 = (OperatorAdapter) operatorGrid.getAdapter();
            // The operator is read at the position checked above, so getItem only gets called with
            // a non-negative index.
            OperatorItem item = (OperatorItem) adapter1.getItem(adapter1.selectedPosition);

            // submit wrong recharge
            HashMap<String, String> bodyData = new HashMap<>();
            bodyData.put("operator_id", AppUtils.encrypt(item.id));
            InputUtils.putText(wrongNumberInput,bodyData,"incorrect_number");
            InputUtils.putText(rightNumberInput,bodyData,"correct_number");
            InputUtils.putText(descriptionInput,bodyData,"description");
            // send submit request
            currentRequest = REQUEST_SUBMIT;
            // currentRequest was switched to REQUEST_SUBMIT just before this so the reply is read
            // as a submit result and not as an operator list.
            String URL = ApiUrls.DTH_WRONG_RECHARGE_URL;
            new ApiRequest(this, this, URL, bodyData, this, true).execute();
        }
    }
}
