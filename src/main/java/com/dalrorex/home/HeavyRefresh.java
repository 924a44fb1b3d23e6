/*
 * Lets the user pick an operator for a service and enter a customer number, then fetches that
 * customer's bill and shows it in a dialog. onCreate requests the operator list, and onResponse
 * fills the grid with an OperatorAdapter2. onProceedClick validates the selection and input, then
 * requests the bill. Both requests arrive at the same onResponse, which picks its branch from the
 * state field set just before each request. The bill branch reads the selected operator back from
 * the grid's adapter, which only the operator branch installs.
 */
package com.dalrorex.home;

import adapters.DialogButtonListener;
import adapters.OperatorAdapter2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OperatorItem;

import app.measurement.ButtonStyler;

import com.dalrorex.R;

import dialogs.DialogBuilder;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;
import base.DialogParams;

import util.InputUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

public class HeavyRefresh extends AppCompatActivity implements ApiResponseListener
{
    /**
     * Starts at 0, matching neither request, so a response arriving before any request is ignored;
     * compareTo is used because these are boxed Integers.
     */
    public Integer state = 0;
    public final Integer stateOperators = 1;
    public final Integer stateBill = 2;

    public GridView operatorGrid;
    public EditText customerNumber;
    /**
     * Stays empty unless the launching intent carries a "service_id" extra; it is sent encrypted
     * with the operator request.
     */
    public String serviceId = "";
    public Button proceedButton;


    @Override
    public final boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean error)
    {
        // Responses flagged as errors are dropped silently: no toast, and neither the grid nor a
        // dialog is touched.
        if (!error)
        {
            if (state.compareTo(stateOperators) == 0)
            {
                // Operators....
                ArrayList<OperatorItem> items = new ArrayList<>();
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // A status of "1" means success; any other status shows the server's "message"
                    // and leaves the list empty.
                    if (status.equals("1"))
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int index = 0; index < jsonArray.length(); index++)
                        {
                            JSONObject obj = jsonArray.getJSONObject(index);
                            String operatorId = obj.getString("operator_id");
                            String operatorName = obj.getString("operator_name");
                            String icon = obj.getString("icon");

                            OperatorItem item = new OperatorItem(operatorId, operatorName, icon, null);
                            items.add(item);
                        }
                    }
                    else
                    {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                }
                catch (JSONException e)
                {
                    // If parsing fails partway, the operators read before the failure are still
                    // shown, because the adapter is built below regardless.
                    e.printStackTrace();
                }


                OperatorAdapter2 adapter = new OperatorAdapter2(
                        this, R.layout.operator_view_1, items
                );
                // Start with no operator selected
                adapter.selectedPosition = -1;
                // selectedPosition of -1 is what makes onProceedClick reject a proceed before the
                // user taps an operator.
                adapter.context = this;
                adapter.layoutResource = R.layout.operator_view_1;
                adapter.items = items;
                operatorGrid.setAdapter(adapter);
            }
            else if (state.compareTo(stateBill) == 0)
            {
                // Bill

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    DialogBuilder dlgBuilder = new DialogBuilder(this);

                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.heavy_refresh_dialog, null);

                    ImageView operatorIcon = (ImageView) view.findViewById(R.id.ivOperator);
                    TextView operatorName = (TextView) view.findViewById(R.id.tvOperator);
                    TextView tvCustomer = (TextView) view.findViewById(R.id.tvCustomerNumber);
                    ImageView transactionStatus = (ImageView) view.findViewById(R.id.ivStatus);
                    Button btnOk = (Button) view.findViewById(R.id.btnOk);
                    LinearLayout billLayout = (LinearLayout) view.findViewById(R.id.billLayout);


                    // On success, each field of "data" becomes one key/value row; on failure, a
                    // single "Message" row holds the server text.
                    if (status.equals("1"))
                    {
                        transactionStatus.setImageResource(R.drawable.ic_baseline_check_circle_24);
                        transactionStatus.setColorFilter(ContextCompat.getColor(HeavyRefresh.this, R.color.green));

                        // Clears whatever the dialog layout ships inside billLayout so only the
                        // response rows appear.
                        billLayout.removeAllViews();

                        JSONObject objData = jsonObject.getJSONObject("data");

                        Iterator<String> keys = objData.keys();
                        while (keys.hasNext())
                        {
                            String key = keys.next();

                            String value = objData.getString(key);

                            String[] keys2;
                            // Keys are turned into titles: "bill_amount" splits into "bill" and
                            // "amount" and becomes "Bill Amount". A key with an empty segment such
                            // as "a__b" makes substring(0, 1) throw, and the catch below then
                            // skips the whole dialog.
                            if (key.contains("_")) keys2 = key.split("_");
                            else keys2 = new String[] { key };

                            StringBuilder sb = new StringBuilder();
                            for (String s : keys2)
                            {
                                if (sb.length() > 0) sb.append(" ");
                                sb.append(s.substring(0, 1).toUpperCase());
                                sb.append(s.substring(1));
                            }

                            key = sb.toString();


                            LayoutInflater li = LayoutInflater.from(this);
                            View vi;
                            // Values longer than 50 characters use bill_details_view and shorter
                            // ones bill_details_view_1; the same 50-character rule applies to the
                            // failure message below.
                            if (value.length() > 50) vi = li.inflate(R.layout.bill_details_view, null);
                            else vi = li.inflate(R.layout.bill_details_view_1, null);

                            TextView tvKey = (TextView) vi.findViewById(R.id.tvKey);
                            TextView tvValue = (TextView) vi.findViewById(R.id.tvValue);

                            tvKey.setText(key);
                            tvValue.setText(value);

                            billLayout.addView(vi);
                        }
                    }
                    else
                    {
                        transactionStatus.setImageResource(R.drawable.ic_baseline_cancel_24);
                        transactionStatus.setColorFilter(ContextCompat.getColor(HeavyRefresh.this, android.R.color.holo_red_dark));

                        String message = jsonObject.getString("message");

                        LayoutInflater li = LayoutInflater.from(this);

                        View vi;
                        if (message.length() > 50) vi = li.inflate(R.layout.bill_details_view, null);
                        else vi = li.inflate(R.layout.bill_details_view_1, null);

                        TextView tvKey = (TextView) vi.findViewById(R.id.tvKey);
                        TextView tvValue = (TextView) vi.findViewById(R.id.tvValue);

                        tvKey.setText("Message");
                        tvValue.setText(message);

                        billLayout.addView(vi);
                    }
                    // The number is read from the input box when the response arrives, so an edit
                    // made while waiting shows the new text.
                    tvCustomer.setText(customerNumber.getText().toString().trim());


                    OperatorAdapter2 adapter = (OperatorAdapter2) operatorGrid.getAdapter();
                    // This relies on onProceedClick having accepted only a non-negative
                    // selectedPosition before sending the bill request.
                    int index = adapter.selectedPosition;
                    OperatorItem item = (OperatorItem) adapter.getItem(index);
                    operatorName.setText(item.name);
                    AppUtils.loadImage(this, operatorIcon, ApiUrls.IMAGE_BASE_URL + item.imagePath);

                    DialogParams params = (DialogParams) dlgBuilder.params;
                    params.view = view;
                    params.cancelable = false;


                    Dialog dlg = dlgBuilder.create();
                    dlg.show();

                    // The response status is handed to the OK listener, so it can act differently
                    // for a successful or a failed fetch.
                    btnOk.setOnClickListener(new DialogButtonListener(this, dlg, status, 0));
                    ButtonStyler.style(btnOk);
                }
                catch (Exception e)
                {
                    // Catches any exception from parsing, inflating or the adapter lookup; in that
                    // case no dialog is shown.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heavy_refresh);

        getSupportActionBar().setTitle(R.string.heavy_refresh);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        operatorGrid = (GridView) findViewById(R.id.gvOperators);
        customerNumber = (EditText) findViewById(R.id.txtCustomerNumber);
        proceedButton = (Button) findViewById(R.id.btnProceed);

        Intent intent = getIntent();
        // Without the extra, serviceId stays empty and the operator request is sent with an
        // encrypted empty value.
        if (intent.hasExtra("service_id")) serviceId = intent.getStringExtra("service_id");


        // Get Operators

        this.state = stateOperators;

        // state is set to stateOperators just above, before the request, so its response takes the
        // operator branch.
        String url = ApiUrls.GET_OPERATORS;


        HashMap<String, String> params = new HashMap<>();
        params.put("service_id", AppUtils.encrypt(this.serviceId));

        new ApiRequest(this, this, url, params, this, true).execute();



        // Styling


        ButtonStyler.style(proceedButton);
    }

    public void onProceedClick(View view)
    {
        Boolean validated = true;


        // Selected Operator

        OperatorAdapter2 adapter = (OperatorAdapter2) operatorGrid.getAdapter();
        // Until the operator response arrives the grid has no adapter, so a null adapter counts as
        // no selection.
        int index = adapter != null ? adapter.selectedPosition : -1;
        if (index < 0)
        {
            // The else-if reports one problem at a time: a missing operator is reported first, and
            // the number is checked only once an operator is chosen.
            validated = false;

            String emsg = getResources().getString(R.string.please_select_operator);
            AppUtils.showToast(this, emsg);
        }

        else if (InputUtils.isEmpty(customerNumber, ""))
        {
            validated = false;

            String emsg = getResources().getString(R.string.please_enter_customer_number);
            customerNumber.setError(emsg);
            customerNumber.requestFocus();
        }


        if (validated)
        {
            // Parameters

            OperatorAdapter2 adapter2 = (OperatorAdapter2) operatorGrid.getAdapter();
            // Passing validation guarantees an adapter and a non-negative position here.
            int index2 = adapter2.selectedPosition;

            OperatorItem item = (OperatorItem) adapter2.getItem(index2);


            HashMap<String, String> params = new HashMap<>();
            params.put("operator_id", AppUtils.encrypt(item.id));

            InputUtils.putTrimmedText(customerNumber, params, "number");


            // Set before sending so the response is routed to the bill branch of onResponse.
            this.state = stateBill;

            String url = ApiUrls.FETCH_BILL;
            new ApiRequest(this, this, url, params, this, true).execute();
        }
    }
}
