/*
 * Turns edits on MobilePrepaid's fields into lookups. Kind 0 sends a 10-digit valid number for its
 * operator and circle, and any other kind sends a non-empty operator id for its details. Before
 * each request it sets activity.lookupState, so MobilePrepaid, which is also the response
 * listener, can tell which answer arrived. Input that fails the checks sends nothing.
 */
package adapters;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.ApiUrls;
import app.core.AppUtils;

import com.dalrorex.home.MobilePrepaid;

import java.util.HashMap;

import network.ApiRequest;

// MobilePrepaid's fields: 0 a complete mobile number looks up its operator and circle,
// 1 a chosen operator loads its recharge details (plans, offers, parameters)
public final class FieldTextWatcher implements TextWatcher {
    public final MobilePrepaid activity;
    public final int kind;

    public FieldTextWatcher(MobilePrepaid activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString().trim();
        HashMap<String, String> params = new HashMap<>();
        if (kind == 0) {
            // Fewer or more than 10 characters, or a number AppUtils rejects, sends nothing; this
            // also keeps partial typing from firing requests.
            if (text.length() != 10 || !AppUtils.isValidMobile(text)) {
                return;
            }
            params.put("number", AppUtils.encrypt(text));
            params.put("service_type", AppUtils.encrypt(activity.serviceInfo.notificationId));
            // Must be set before send(), because the shared listener reads it to parse the answer.
            activity.lookupState = activity.stateCircleLookup;
            new ApiRequest(activity, activity, ApiUrls.operatorFetchUrl, params, activity, true).send();
        } else {
            // An empty value or "0" sends no request.
            if (text.equals("") || text.equals("0")) {
                return;
            }
            params.put("operator_id", AppUtils.encrypt(text));
            activity.lookupState = activity.statePlanLookup;
            new ApiRequest(activity, activity, ApiUrls.operatorInfoUrl, params, activity, true).send();
        }
    }
}
