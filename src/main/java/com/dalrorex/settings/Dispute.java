/*
 * Lets the user raise a dispute against a transaction in three server round trips, and every reply
 * comes back through onResponse. onCreate loads the issue types into the issue dropdown.
 * onSubmitClick validates the form and sends CHECK_DISPUTE. An accepted check triggers
 * RAISE_DISPUTE, and a successful raise shows a dialog with the complaint number. The shared field
 * currentStep is the only thing that tells onResponse which reply it is reading, so each request
 * sets it right before execute. When isDMT is true, both the check and the raise request carry an
 * encrypted dispute_type of "2".
 */
package com.dalrorex.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import network.ApiRequest;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.listeners2.DisputeItem;
import app.handlers.ValidationUtils;
import app.listeners.ItemClickDispatcher;
import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import dialogs.DialogBuilder;

import androidx.appcompat.app.AppCompatActivity;
import base.DialogParams;

import util.InputUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.ActionClickListener;
import adapters.MultiClickListener;

public class Dispute extends AppCompatActivity implements ApiResponseListener {

    public TextInputEditText etTransactionID;
    public AutoCompleteTextView etIssue;
    public TextView tvIssueID;
    public Button btnSubmit;

    /**
     * Starts at 0, which matches no step, so a reply that arrives before any request is ignored.
     * compareTo compares values rather than object identity, so STEP_SUBMIT (2) compared with any
     * Integer 2 gives 0.
     */
    public Integer currentStep = 0;
    public final Integer STEP_COMPLAINT = 1;
    public final Integer STEP_SUBMIT = 2;
    public final Integer STEP_ISSUES = 3;

    /**
     * Set from the optional isDMT intent extra in onCreate, and stays FALSE when the extra is
     * absent.
     */
    public Boolean isDMT = Boolean.FALSE;

    @Override
    public final void onResponse(String response, boolean isFailure) {
        // A failed request is dropped with no message, and the form stays as it was so the user
        // can submit again.
        if (!isFailure) {
            if (currentStep.compareTo(STEP_COMPLAINT) == 0) {
                try {
                    JSONObject jsonObject_Main = new JSONObject(response);
                    String status = jsonObject_Main.getString("status");
                    String message = jsonObject_Main.getString("message");
                    // Status "1" means the complaint was created, and its complaint_no is shown
                    // with the server message. complaint_no is read only on success, so a failure
                    // reply needs no such key.
                    if (status.equals("1")) {
                        showComplaintDialog(message,jsonObject_Main.getString("complaint_no"));
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (currentStep.compareTo(STEP_SUBMIT) == 0) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        // Transaction accepted for a dispute: raise the complaint
                        HashMap<String, String> mapRaiseDispute = new HashMap<>();

                        // The complaint value is the issue ID text, not the dropdown's visible
                        // text. Both values are encrypted here, while the check request adds
                        // txn_id through InputUtils.putInputText.
                        mapRaiseDispute.put("complaint", AppUtils.encrypt(tvIssueID.getText().toString().trim()));
                        mapRaiseDispute.put("txn_id", AppUtils.encrypt(etTransactionID.getText().toString().trim()));

                        if(isDMT){
                            mapRaiseDispute.put("dispute_type", AppUtils.encrypt("2"));
                        }

                        // Must be set before execute so that the raise reply is parsed by the
                        // STEP_COMPLAINT branch and not by this one.
                        currentStep = STEP_COMPLAINT;

                        ApiRequest sd = new ApiRequest(this, this, ApiUrls.RAISE_DISPUTE, mapRaiseDispute, this, Boolean.TRUE);
                        sd.execute();
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentStep.compareTo(STEP_ISSUES) == 0) {
                // If the status is not "1" or an entry lacks id or comment, the list keeps only
                // the entries added before that point, possibly none, and the adapter below is
                // still attached.
                ArrayList<DisputeItem> issues = new ArrayList<>();

                try {
                    JSONObject jsonObjectRaw7 = new JSONObject(response);
                    if (jsonObjectRaw7.getString("status").equals("1")) {
                        JSONArray jsonArrayData = jsonObjectRaw7.getJSONArray("data");

                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);

                            String issueId = jsonObjectData.getString("id");
                            String issueName = jsonObjectData.getString("comment");

                            DisputeItem issue = new DisputeItem();
                            issue.issueId = issueId;
                            issue.issueName = issueName;

                            issues.add(issue);
                        }

                    } else {
                        AppUtils.showToast(this, jsonObjectRaw7.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each DisputeItem is shown in R.id.txt of R.layout.list_item, and ArrayAdapter
                // renders it through its toString().
                ArrayAdapter arrayAdapter = new ArrayAdapter <>(this, R.layout.list_item, R.id.txt, issues);
                etIssue.setAdapter(arrayAdapter);
                etIssue.setOnClickListener(new ActionClickListener(this, 15));
                etIssue.setOnItemClickListener(new ItemClickDispatcher(this, 6));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute);

        getSupportActionBar().setTitle(R.string.dispute_settlement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        etTransactionID = findViewById(R.id.txtTransactionID);
        etIssue = findViewById(R.id.txtIssue);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvIssueID = findViewById(R.id.tvIssueID);

        Intent intent = getIntent();
        // A passed transaction ID is filled in and locked, so the dispute can only be about that
        // transaction.
        if (intent.hasExtra("TransactionID")) {
            etTransactionID.setText(intent.getStringExtra("TransactionID"));
            etTransactionID.setEnabled(false);
        }

        if (intent.hasExtra("isDMT")) {
            isDMT = intent.getBooleanExtra("isDMT",false);
        }

        ButtonStyler.styleButton(btnSubmit);

        // Set before the request so that its reply is read as the issue list.
        currentStep = STEP_ISSUES;

        ApiRequest sif = new ApiRequest(this, this, ApiUrls.DISPUTE_ISSUES, new HashMap <>(), this, Boolean.TRUE);
        sif.execute();
    }

    public void onSubmitClick(View v) {
        // Checks run in order and stop at the first problem. An empty transaction ID gets an
        // inline error and focus, and only when it is present is the issue ID checked, with a
        // toast on failure.
        Boolean cancel = Boolean.FALSE;

        if (ValidationUtils.editTextEquals(etTransactionID, "")) {
            cancel = Boolean.TRUE;
            etTransactionID.setError(getResources().getString(R.string.please_enter_transaction_id));
            etTransactionID.requestFocus();
        } else if (ValidationUtils.textViewEquals(tvIssueID, "")) {
            cancel = Boolean.TRUE;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_issue));
        }

        if (!cancel) {
            HashMap<String, String> mapRaiseDispute = new HashMap <>();

            // Only txn_id (and dispute_type) go to the check. The issue is sent later, with the
            // raise request.
            InputUtils.putInputText(etTransactionID, mapRaiseDispute, "txn_id");

            if(isDMT){
                mapRaiseDispute.put("dispute_type", AppUtils.encrypt("2"));
            }

            currentStep = STEP_SUBMIT;

            ApiRequest sd = new ApiRequest(this, this, ApiUrls.CHECK_DISPUTE, mapRaiseDispute, this, Boolean.TRUE);
            sd.execute();
        }
    }

    public final void showComplaintDialog(String msg, String complaintNo) {


        DialogBuilder builder = new DialogBuilder(Dispute.this);

        DialogParams params = (DialogParams) builder.params;
        // Marked not cancelable so that the user acknowledges the complaint number through the OK
        // button.
        params.cancelable = false;

        LayoutInflater inflater = LayoutInflater.from(Dispute.this);
        View dialogView = inflater.inflate(R.layout.dispute_view, null);

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        TextView tvComplaintNumber = dialogView.findViewById(R.id.tvComplaintNumber);
        AppCompatButton btnOK = dialogView.findViewById(R.id.btnOK);

        tvMessage.setText(msg);
        tvComplaintNumber.setText(complaintNo);

        params.view = dialogView;


        Dialog dialog = builder.create();

        // A failure to show the dialog is only logged, and the OK button is still wired and styled
        // afterwards.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is attached to the inflated button after show and is given the dialog.
        btnOK.setOnClickListener(new MultiClickListener(15, this,dialog));

        ButtonStyler.styleButton(btnOK);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
