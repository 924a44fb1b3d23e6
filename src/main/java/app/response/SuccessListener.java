/*
 * Handles both outcomes of one Volley request sent for config's screen. A parsed answer shows its
 * message and, on status "1", ends the screen with RESULT_OK. A Volley error shows its message.
 */
package app.response;

import android.app.Activity;

import app.callback.ServiceRequestConfig;
import app.core.AppUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

// The answer of Profile's multipart profile update: shows the backend's message; a success closes the
// screen with RESULT_OK so the screen that opened it reloads the profile
public final class SuccessListener implements Response.Listener<NetworkResponse>, Response.ErrorListener {
    public final ServiceRequestConfig config;
    public final int kind;

    public SuccessListener(ServiceRequestConfig config, int kind) {
        this.config = config;
        this.kind = kind;
    }

    @Override
    public void onResponse(NetworkResponse response) {
        // config.context must be an Activity, because setResult and finish need one.
        Activity activity = (Activity) config.context;
        try {
            // The raw bytes are decoded as UTF-8 before JSON parsing. A body without message and
            // status fields is caught below, and no toast is shown.
            JSONObject json = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            AppUtils.showToast(activity, json.getString("message"));
            if (json.getString("status").equals("1")) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = error.getMessage();
        // When the error carries no message, its toString is shown instead, so the toast is never
        // empty.
        AppUtils.showToast(config.context, message != null ? message : error.toString());
    }
}
