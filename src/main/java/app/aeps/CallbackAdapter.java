/*
 * One adapter serves as a dialog click listener, a Volley error listener and an API response
 * listener. It picks its behaviour from the kind fixed at construction and casts the untyped
 * target to the screen that kind expects. A click either opens PIN entry for an AEPS settlement or
 * sends an account verification request whose reply returns to this same adapter. Errors are
 * either logged for eKYC or passed on as a failed response, and replies are read as a verification
 * result or as a QR collection list.
 */
package app.aeps;

import android.content.Context;
import android.content.Intent;

import com.dalrorex.EnterPIN;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMT;
import com.dalrorex.banking.onboarding.pay2new.EKYC;
import com.dalrorex.reports.QRCollectionReport;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiRequest;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.QrCollectionItem;
import app.remitter.RetailerCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import util.InputUtils;

public final class CallbackAdapter implements AbstractDialog.OnClickListener, Response.ErrorListener, ApiResponseListener {
    /**
     * Kind 0 clicks, kind 1 replies and kind 4 errors have their own branches; any other value
     * takes each method's default path.
     */
    public final int kind;

    public CallbackAdapter() {
        this.kind = 6;
    }

    public Object target;

    /**
     * The target must match the casts for its kind: Pay2NewAEPSSettlement for kind 0 clicks,
     * Pay2NewDMT for other clicks and kind 1 replies, EKYC for kind 4 errors, an ApiRequest for
     * other errors, and QRCollectionReport for other replies.
     */
    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface paymentRequest, int which) {
        switch (this.kind) {
            case 0:
                paymentRequest.dismiss();
                Intent intent = new Intent((Pay2NewAEPSSettlement) this.target, EnterPIN.class);
                intent.putExtra("isPay2NewAEPSSettlement", true);
                ((Pay2NewAEPSSettlement) this.target).startActivityForResult(intent, 9874);
                return;
            default:
                paymentRequest.dismiss();
                HashMap<String, String> params = new HashMap<>();
                // Only the remitter mobile and the coordinates are encrypted here; InputUtils
                // copies the two field values under their keys.
                params.put("remitterMobile", AppUtils.encrypt(((Pay2NewDMT) this.target).mobileNumber));
                InputUtils.putInputValue(((Pay2NewDMT) this.target).txtAccountNumber, params, "account_number");
                InputUtils.putInputValue(((Pay2NewDMT) this.target).txtIFSCCode, params, "ifsc");
                params.put("latitude", AppUtils.encrypt(AppUtils.latitude));
                params.put("longitude", AppUtils.encrypt(AppUtils.longitude));
                // This adapter is the listener, so the reply reaches onResponse with the same
                // kind, and only kind 1 reads it as a verification result.
                new ApiRequest((Pay2NewDMT) this.target, (Pay2NewDMT) this.target, ApiUrls.ACCOUNT_VERIFICATION, params, this, true).execute();
                return;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (this.kind) {
            case 4:
                AppUtils.showToast((EKYC) this.target, "Error fetching IP Address.");
                FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
                FirebaseCrashlytics.getInstance().log("IP Address Error");
                FirebaseCrashlytics.getInstance().recordException(error);
                return;
            default:
                // Here the target is the failed ApiRequest itself: after the toast its listener
                // gets an empty failure response, so callers handle network errors in their usual
                // onResponse.
                ApiRequest.prepare((ApiRequest) this.target);
                AppUtils.showToast((Context) ((ApiRequest) this.target).context, ApiRequest.errorMessage(error));
                ((ApiResponseListener) ((ApiRequest) this.target).listener).onResponse("", true);
                return;
        }
    }

    @Override
    public final void onResponse(String response, boolean error) {
        // Nothing below runs when error is true, whatever the kind.
        if (!error && this.kind == 1) {
            // the account verification of Pay2NewDMT: the holder's name goes to the verify dialog
            try {
                JSONObject json = new JSONObject(response);
                // Any status other than "1" shows the server message instead; a malformed body or
                // missing key is caught and only printed.
                if (json.getString("status").equals("1")) {
                    ((RetailerCallback) this.target).showVerifyDialog(json.getJSONObject("data").getString("name"));
                } else {
                    AppUtils.showToast((Pay2NewDMT) this.target, json.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (!error) {
            // A bare "1" body means no records and yields an empty list instead of being parsed as
            // an array.
            if (response.equals("1")) {
                ((QRCollectionReport) this.target).showTransactions(new ArrayList());
                return;
            }
            ArrayList<QrCollectionItem> items = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String customerName = jsonObject.getString("customerName");
                    String createdAt = jsonObject.getString("created_at");
                    String upiTxnId = jsonObject.getString("upi_txn_id");
                    String utrNumber = jsonObject.getString("utr_number");
                    String businessName = jsonObject.getString("business_name");
                    String customerDisplayId = jsonObject.getString("customer_display_id");
                    String amount = jsonObject.getString("amount");
                    String abbreviatedName = "";
                    // Keeps the first word and adds the initial of each later non-empty word, so
                    // "Alpha Beta Gamma" becomes "Alpha B G".
                    String[] nameParts = customerName.split(" ");
                    for (int j = 0; j < nameParts.length; j++) {
                        if (j == 0) {
                            abbreviatedName = abbreviatedName + nameParts[0];
                        } else if (!nameParts[j].isEmpty()) {
                            abbreviatedName = abbreviatedName + " " + nameParts[j].substring(0, 1);
                        }
                    }
                    QrCollectionItem item = new QrCollectionItem();
                    item.customerName = abbreviatedName;
                    item.date = createdAt;
                    item.transactionId = upiTxnId;
                    item.referenceNo = utrNumber;
                    // The field number holds business_name and the field status holds
                    // customer_display_id.
                    item.number = businessName;
                    item.status = customerDisplayId;
                    item.amount = amount;
                    items.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((QRCollectionReport) this.target).showTransactions(items);
        }
    }
}
