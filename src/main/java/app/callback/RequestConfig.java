/*
 * Handles a JSON answer with a "status" field. When the status is not "1", it shows the server
 * message and stops. Otherwise the instanceof checks run in a fixed order: target is tested for
 * SettingsFragment, activity for RechargeReport, and listener for MemberRegistration and
 * AddMoneyPaymentOption1. The first match consumes "data", and if nothing matches, listener is
 * treated as a PairCallback and gets the balance. Which field is set therefore decides the
 * reading: a caller must put its screen in the field that check looks at.
 */
package app.callback;

import android.content.Context;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.PairCallback;

import com.dalrorex.add_money.AddMoneyPaymentOption1;
import com.dalrorex.reports.RechargeReport;
import com.dalrorex.settings.MemberRegistration;
import com.dalrorex.ui.SettingsFragment;

import org.json.JSONObject;

// Reads an answer for the screen that asked (the screen it was given picks the reading):
// SettingsFragment's settings (debit fund options), RechargeReport's recharge summary, MemberRegistration's
// registration details (commission), AddMoneyPaymentOption1's operator details (amount limits) and
// MobilePrepaid's wallet balance (PairCallback)
public final class RequestConfig implements ApiResponseListener {
    /**
     * Stored by the constructors but not read by onResponse.
     */
    public final int kind;
    public final boolean flag;
    public Context context;
    public Object activity;
    /**
     * Checked only for SettingsFragment; set it to route an answer to the settings grid.
     */
    public Object target;
    public Object listener;
    public Object errorListener;

    /**
     * Leaves context, activity, target and listener null; the caller must set the field its
     * reading checks.
     */
    public RequestConfig(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * Fixes kind to 0 and flag to false; listener doubles as the toast context when context is
     * null.
     */
    public RequestConfig(Context context, Object activity, Object listener) {
        this(0, false);
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResponse(String data, boolean isError) {
        // Errors are ignored without a message.
        if (isError) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing "status" or "message" throws and is only logged by the catch below.
            if (!json.getString("status").equals("1")) {
                // If context is null, listener must be a Context, or this cast fails inside the
                // try.
                AppUtils.showToast(context != null ? context : (Context) listener, json.getString("message"));
                return;
            }
            if (target instanceof SettingsFragment) {
                SettingsFragment fragment = (SettingsFragment) target;
                JSONObject settings = json.getJSONObject("data");
                // Only the string "1" counts as true; a missing key gives "" and so false.
                fragment.debitFundAllowed = settings.optString("debit_fund_allowed").equals("1");
                fragment.debitFundEnabled = settings.optString("debit_fund_enabled").equals("1");
                fragment.populateGridMenu();
            } else if (activity instanceof RechargeReport) {
                JSONObject summary = json.getJSONObject("data");
                ((RechargeReport) activity).showSummary(summary.getString("commission_earned"),
                        summary.getString("today_amount"), summary.getString("today_count"),
                        summary.getString("yesterday_amount"), summary.getString("yesterday_count"),
                        summary.getString("this_month_amount"), summary.getString("this_month_count"),
                        summary.getString("last_month_amount"), summary.getString("last_month_count"));
            } else if (listener instanceof MemberRegistration) {
                JSONObject details = json.getJSONObject("data");
                ((MemberRegistration) listener).applyCommissionVisibility(details.getString("commission_type"),
                        details.getString("commission"), details.getString("is_percent"));
            } else if (listener instanceof AddMoneyPaymentOption1) {
                JSONObject operator = json.getJSONObject("data");
                ((AddMoneyPaymentOption1) listener).updateOperator(operator.getString("operator_id"),
                        operator.optString("operator_remark"), operator.optString("min_amount"),
                        operator.optString("max_amount"));
            } else {
                ((PairCallback) listener).onPairSelected(json.getString("balance"), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
