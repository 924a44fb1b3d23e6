/*
 * Parses the JSON answer of a lookup request and hands its fields to the screen's callback. The
 * callback's type picks how the answer is read: a ResponseCallback gets the DMT remitter fields
 * and a list of Beneficiary objects built from data.beneficiaries. Any other callback is cast to
 * RechargeDetailsCallback and gets five retailer fields. Error answers are dropped, and a status
 * the branch does not accept is shown as the backend's message in a toast.
 */
package app.remitter;

import android.content.Context;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.RechargeDetailsCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import v3.Beneficiary;

// Reads a lookup answer for its screen: the retailer details (RechargeDetailsCallback) or the DMT remitter
// details with the remitter's beneficiaries (ResponseCallback)
public final class RetailerRequest implements ApiResponseListener {
    public final Context context;
    public final Context activity;
    public final String url;
    public final HashMap params;
    public final Object callback;

    public RetailerRequest(Context context, Context activity, String url, HashMap params, Object callback) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onResponse(String data, boolean isError) {
        // Transport errors end here with no toast and no callback, so the screen gets no answer.
        if (isError) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            String status = json.getString("status");
            JSONObject details = json.optJSONObject("data");
            // The callback type is tested before the status so that the remitter branch also
            // accepts the not-registered and verify-mobile answers, not only success.
            if (callback instanceof ResponseCallback) {
                // For example, status "2" shows the message as a toast and calls nothing back.
                if (!status.equals("1") && !status.equals("3") && !status.equals("4")) {
                    AppUtils.showToast(context, json.getString("message"));
                    return;
                }
                // A missing data object becomes an empty one, so every optString below yields ""
                // and the beneficiary list stays empty. For example, status "3" with no data calls
                // back with blank fields.
                if (details == null) {
                    details = new JSONObject();
                }
                ArrayList<Beneficiary> beneficiaries = new ArrayList<>();
                JSONArray list = details.optJSONArray("beneficiaries");
                // The null check in the loop condition skips the loop when beneficiaries is
                // absent. Missing keys in an entry also become "".
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    Beneficiary beneficiary = new Beneficiary();
                    beneficiary.id = item.optString("beneficiaryId");
                    beneficiary.name = item.optString("name");
                    beneficiary.accountNumber = item.optString("account_number");
                    beneficiary.bank = item.optString("bank");
                    beneficiary.ifsc = item.optString("ifsc");
                    beneficiary.verified = item.optString("verified");
                    beneficiaries.add(beneficiary);
                }
                ((ResponseCallback) callback).onVerificationResult(status, details.optString("mobile"),
                        details.optString("first_name"), details.optString("last_name"), details.optString("city"),
                        details.optString("pincode"), details.optString("limit_consumed"),
                        details.optString("limit_available"), beneficiaries, details.optString("referenceKey"),
                        details.optString("pidwadh"));
            } else if (status.equals("1") && details != null) {
                ((RechargeDetailsCallback) callback).onDetailsSubmitted(details.getString("retailer_id"),
                        details.getString("retailer_name"), details.getString("display_id"),
                        details.getString("business_name"), details.getString("profile_image"));
            } else {
                // Reached in the retailer branch for a non-success status, or for status "1"
                // without a data object.
                AppUtils.showToast(context, json.getString("message"));
            }
        } catch (Exception e) {
            // Malformed JSON, a missing status or message, or a missing retailer key in the
            // success branch ends here. The trace is printed and no callback runs.
            e.printStackTrace();
        }
    }
}
