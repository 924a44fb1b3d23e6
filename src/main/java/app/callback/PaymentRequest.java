package app.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import app.core.ApiResponseListener;
import app.core.AuthenticatedRequest;
import app.core.StringCallback;
import network.ApiRequest;

// Sibling of ApiRequest for two jobs the screens start without waiting on a screen of their own:
// - new PaymentRequest(context, activity, callback).start()/send()/submit(): looks up the device's public IP
//   (shown with a progress dialog) and hands it to callback.onStringResult(ip), for the login and payment
//   calls that send "ip";
// - new PaymentRequest(context, url, params, listener).execute(): an authenticated POST (AuthenticatedRequest
//   kind 0, with the customer's id) that goes on in the background after the screen has finished.
public final class PaymentRequest {

    // Where the public IP is read; runs set -Ddalrorex.ip_url to a server on this machine
    public static String IP_URL = System.getProperty("dalrorex.ip_url", "https://checkip.amazonaws.com");

    public final Context context;
    public final Activity activity;
    public final Object callback;
    public final String url;
    public final HashMap<String, String> params;
    public ProgressDialog dialog;

    public PaymentRequest(Context context, Activity activity, Object callback) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.url = IP_URL;
        this.params = new HashMap<>();
    }

    public PaymentRequest(Context context, String url, Map params, ApiResponseListener listener) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.callback = listener;
        this.url = url;
        this.params = params == null ? new HashMap<>() : new HashMap<String, String>(params);
    }

    // Fetches the public IP and passes it to the StringCallback
    public void start() {
        if (activity != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            dismiss();
            ((StringCallback) callback).onStringResult(response.trim());
        }, error -> {
            dismiss();
            Toast.makeText(context, "Error fetching IP Address.", Toast.LENGTH_SHORT).show();
        });
        request.setShouldCache(false);
        ApiRequest.getQueue(context).add(request);
    }

    public void send() {
        start();
    }

    public void submit() {
        start();
    }

    // Sends the params to url in the background; the answer goes to the listener, if it is still there
    public void execute() {
        AuthenticatedRequest request = new AuthenticatedRequest(this, url, response -> {
            ((ApiResponseListener) callback).onResponse((String) response, false);
        }, error -> {
            ((ApiResponseListener) callback).onResponse(ApiRequest.errorMessage(error), true);
        }, 0);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        ApiRequest.getQueue(context).add(request);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }
}
