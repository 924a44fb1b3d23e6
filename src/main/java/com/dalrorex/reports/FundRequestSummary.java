/*
 * Lists fund requests. It loads them once on start with no filters, and again on search with a
 * date range and an optional transaction number. Both requests return to onResponse, which swaps
 * the shimmer placeholder for the ListView. It turns each JSON entry into a FundRequestItem,
 * reformats dates for display, turns payment codes into text, and hands the list to a
 * MultiItemAdapter. An empty list shows emptyView, and item clicks go to an ItemClickDispatcher.
 */
package com.dalrorex.reports;

import adapters.MultiItemAdapter;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.listeners.ItemClickDispatcher;

import app.adapter.FundRequestItem;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.handlers.ValidationUtils;

import network.ApiRequest;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import app.adapter.FundRequestSummaryDateListener;

public class FundRequestSummary extends AppCompatActivity implements ApiResponseListener {

  /**
   * These public fields are assigned in onCreate; the date handlers, onSearchClick and onResponse
   * read them.
   */
  public EditText fromDateInput, toDateInput, transactionNumberInput;

  public ListView listView;
  public Button searchButton;
  public RelativeLayout emptyView;
  public ShimmerFrameLayout shimmerLayout;

  @Override
  public final boolean onSupportNavigateUp() {
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fund_request_summary);
    getSupportActionBar().setTitle(R.string.payment_history);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().show();

    fromDateInput = findViewById(R.id.txtFromDate);
    toDateInput = findViewById(R.id.txtToDate);
    searchButton = findViewById(R.id.btnSearch);
    listView = findViewById(R.id.lvFundRequest);
    transactionNumberInput = findViewById(R.id.txtTransactionNumber);
    emptyView = findViewById(R.id.empty_view);
    shimmerLayout = findViewById(R.id.shimmer_layout);

    // Keeps the soft keyboard hidden when the screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    // The first request sends an empty parameter map, so no date or transaction filter applies,
    // and passes FALSE where onSearchClick passes TRUE.
    HashMap<String, String> params = new HashMap<>();
    // The list stays hidden and the shimmer shows until onResponse reverses both, on success and
    // on error alike.
    listView.setVisibility(View.GONE);
    shimmerLayout.setVisibility(View.VISIBLE);
		new ApiRequest(this, this, ApiUrls.fundRequestUrl, params, this, Boolean.FALSE).execute();

		ButtonStyler.apply(searchButton, fromDateInput, toDateInput);
  }

  /**
   * Seeds a picker with the from field's date, with the current date when the field is empty, or
   * with what InputUtils.onParseError returns on a parse failure. The listener gets this activity
   * and 0, where onToDateClick passes 1.
   */
  public void onFromDateClick(View view) {
    Calendar calendar = Calendar.getInstance();
    if (!InputUtils.textEquals(fromDateInput, "")) {
      Date date;
      try {
        date = new SimpleDateFormat("dd/MM/yyyy")
            .parse(fromDateInput.getText().toString().trim());
      } catch (ParseException e) {
        date = InputUtils.onParseError(e);
      }
      calendar.setTime(date);
    }

    DatePickerDialog datePickerDialog = new DatePickerDialog(this, new FundRequestSummaryDateListener
            (this,
                    0), calendar.get(Calendar.YEAR), calendar
            .get(
                    Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
    );
    InputUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
  }

  public void onToDateClick(View view) {
    Calendar calendar = Calendar.getInstance();
    if (!InputUtils.textEquals(toDateInput, "")) {
      Date date;
      try {
        date = new SimpleDateFormat("dd/MM/yyyy")
            .parse(toDateInput.getText().toString().trim());
      } catch (ParseException e) {
        date = InputUtils.onParseError(e);
      }
      calendar.setTime(date);
    }

    DatePickerDialog datePickerDialog = new DatePickerDialog(this, new FundRequestSummaryDateListener
            (this,
                    1), calendar.get(Calendar.YEAR), calendar
            .get(
                    Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
    );
    InputUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
  }

  public void onSearchClick(View view) {
    HashMap<String, String> params = new HashMap<>();
    // Unlike the commission report, these fields are not prefilled. An empty field is sent as an
    // empty string passed through AppUtils.encrypt.
    String fromDate = "";
    String toDate = "";

    if (!InputUtils.textEquals(fromDateInput, "")) {
      try {
        Date date = new SimpleDateFormat("dd/MM/yyyy")
            .parse(fromDateInput.getText().toString().trim());
        // Converts the typed day/month/year to year-month-day. Text that fails to parse leaves the
        // empty string and only logs the stack trace.
        fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }

    if (!InputUtils.textEquals(toDateInput, "")) {
      try {
        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
        toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }

    params.put("from_date", AppUtils.encrypt(fromDate));
    params.put("to_date", AppUtils.encrypt(toDate));
    // InputUtils.putText adds the transaction number field to the parameters under txn_id.
    InputUtils.putText(transactionNumberInput, params, "txn_id");

		// Unlike onCreate, this does not hide the list or show the shimmer, so the old rows stay
		// until the reply arrives.
		new ApiRequest(this, this, ApiUrls.fundRequestUrl, params, this, Boolean.TRUE).execute();
  }

  @Override
  public final void onResponse(String response, boolean isError) {
    if (!isError) {
      listView.setVisibility(View.VISIBLE);
      // The rows go into the list returned by ValidationUtils.hideAndCreateList, which is called
      // with the shimmer layout and GONE.
      ArrayList<FundRequestItem> fundRequestItemArrayList = ValidationUtils.hideAndCreateList(shimmerLayout, View.GONE);

      try {
        JSONObject object = new JSONObject(response);
        // A status other than 1 shows the reply's message, then still sets an adapter on the list
        // below, and the empty view appears.
        if (object.getString("status").equals("1")) {
          JSONArray array = object.getJSONArray("data");
          for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            String utrNumber = obj.getString("utr_number");
            String amount = obj.getString("amount");
            String fromBank = obj.getString("from_bank");
            String toBank = obj.getString("to_bank");
            String status = obj.getString("status");
            String requestDate = obj.getString("request_date");

            // The literal text null from the server is shown as blank.
            if (fromBank.equals("null")) {
              fromBank = "";
            }

            try {
              // Server timestamps use a 24-hour clock. The display puts the day first and uses a
              // 12-hour clock with an AM/PM marker, so 14:05:00 becomes 02:05:00 PM. An unparsable
              // value is shown blank.
              Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(requestDate);
              requestDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
            } catch (ParseException e) {
              requestDate = "";
              e.printStackTrace();
            }

            BigDecimal amt;
            try {
              amt = new BigDecimal(amount);
            } catch (Exception e) {
              amt = new BigDecimal(BigInteger.ZERO);
            }

            String paymentMode = obj.getString("payment_mode");
            // Starts at 0, which matches no case. A missing or non-numeric code therefore reaches
            // the default and shows blank.
            int mode = 0;
            try {
              mode = Integer.parseInt(paymentMode);
            } catch (Exception e) {
              // an unparsable mode falls through to the default case
            }
            // Maps the numeric payment code to a display string. Codes -1 and 1 through 12 have
            // texts; anything else, including 0, is blank.
            switch (mode) {
              case -1:
                paymentMode = getResources().getString(R.string.fund_transfer);
                break;

              case 1:
                paymentMode = getResources().getString(R.string.cash);
                break;

              case 2:
                paymentMode = getResources().getString(R.string.cheque);
                break;

              case 3:
                paymentMode = getResources().getString(R.string.neft);
                break;

              case 4:
                paymentMode = getResources().getString(R.string.rtgs);
                break;

              case 5:
                paymentMode = getResources().getString(R.string.imps);
                break;

              case 6:
                paymentMode = getResources().getString(R.string.upi);
                break;

              case 7:
                paymentMode = getResources().getString(R.string.third_party_app);
                break;

              case 8:
                paymentMode = getResources().getString(R.string.upi_app_payment);
                break;

              case 9:
                paymentMode = getResources().getString(R.string.collect_pay_request);
                break;

              case 10:
                paymentMode = getResources().getString(R.string.upi_payment);
                break;

              case 11:
                paymentMode = getResources().getString(R.string.qr);
                break;

              case 12:
                paymentMode = getResources().getString(R.string.payment_gateway);
                break;

              default:
                paymentMode = "";
                break;
            }

            String processDate = obj.getString("process_date");
            // The process date is optional: the text null, or a value that does not parse, is
            // shown blank.
            if (!processDate.equals("null")) {
              try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(processDate);
                processDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
              } catch (ParseException e) {
                processDate = "";
                e.printStackTrace();
              }
            } else {
              processDate = "";
            }

            String remark = obj.getString("remark");
            String paymentDate = obj.getString("payment_date");
            try {
              // The payment date has no time part, so only the date is reordered to
              // day/month/year.
              Date date = new SimpleDateFormat("yyyy-MM-dd").parse(paymentDate);
              paymentDate = new SimpleDateFormat("dd/MM/yyyy").format(date);
            } catch (ParseException e) {
              paymentDate = "";
              e.printStackTrace();
            }

            // Zero is rebuilt with scale 0 so it prints as 0. Other amounts lose trailing zeros,
            // and toPlainString avoids exponent notation, so 100.00 prints 100 and 12.50 prints
            // 12.5.
            amt = amt.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amt.stripTrailingZeros();

            // status keeps the raw server code, while the date, bank and payment mode fields hold
            // display text.
            FundRequestItem fundRequestItem = new FundRequestItem();
            fundRequestItem.transactionNumber = utrNumber;
            fundRequestItem.amount = amt.toPlainString();
            fundRequestItem.fromBank = fromBank;
            fundRequestItem.toBank = toBank;
            fundRequestItem.status = status;
            fundRequestItem.requestDate = requestDate;
            fundRequestItem.paymentMode = paymentMode;
            fundRequestItem.processDate = processDate;
            fundRequestItem.remark = remark;
            fundRequestItem.paymentDate = paymentDate;
            fundRequestItemArrayList.add(fundRequestItem);
          }
        } else {
          AppUtils.showToast(this, object.getString("message"));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // This runs after the try block, so after a JSON error the items parsed before it are still
      // shown. A new adapter is built on every successful reply.
      MultiItemAdapter adapter = new MultiItemAdapter(this, this, fundRequestItemArrayList,
		      11,
              false);
      listView.setAdapter(adapter);
      // emptyView takes the list's place whenever the adapter has no items.
      listView.setEmptyView(emptyView);
      listView.setOnItemClickListener(new ItemClickDispatcher(this, 1));
    } else {
          // On an error reply the shimmer is still hidden and the list shown. The empty view
          // appears unless an earlier adapter still holds rows.
          listView.setVisibility(View.VISIBLE);
          shimmerLayout.setVisibility(View.GONE);
          listView.setEmptyView(emptyView);
      }
  }
}
