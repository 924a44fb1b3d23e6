/*
 * Every request shares one process-wide Volley queue that getQueue creates on first use. execute
 * can show a non-cancelable progress dialog. It then wraps the params and two callbacks in an
 * AuthenticatedRequest and queues it with one attempt and no response caching. Both callbacks call
 * prepare first, so the dialog is gone before the listener sees the body or an errorMessage text.
 * send and show only call execute.
 */
package network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.core.ApiResponseListener;
import app.core.AuthenticatedRequest;

// One call to the app's backend: an authenticated POST (app.core.AuthenticatedRequest) of the encrypted
// params, answered to the listener on the main thread: onResponse(body, false), or onResponse(message, true)
// when the network or the server fails.
public final class ApiRequest {

    /**
     * Created lazily by getQueue and shared by every ApiRequest in the process, across screens.
     */
    private static RequestQueue queue;

    public final Context context;
    public final Activity activity;
    public final String url;
    public final HashMap<String, String> params;
    public final ApiResponseListener listener;
    public final boolean showDialog;
    public String message = "";
    public ProgressDialog dialog;

    public ApiRequest(Context context, Activity activity, String url, Map params, ApiResponseListener listener, boolean showDialog) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        // The map is copied, so later changes to the caller's map do not reach this request. A
        // null map gives empty params.
        this.params = params == null ? new HashMap<>() : new HashMap<String, String>(params);
        this.listener = listener;
        this.showDialog = showDialog;
    }

    public ApiRequest(Context context, Activity activity, String url, Map params, ApiResponseListener listener) {
        // This form shows the progress dialog.
        this(context, activity, url, params, listener, true);
    }

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            // Uses the application context so the queue, which outlives any screen, holds no
            // activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public void execute() {
        // No dialog is shown for a missing or finishing activity. If show throws, the error is
        // logged and the request is still sent.
        if (showDialog && activity != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The success body is cast to String, so AuthenticatedRequest must deliver a String
        // response.
        AuthenticatedRequest request = new AuthenticatedRequest(this, url, response -> {
            prepare(this);
            listener.onResponse((String) response, false);
        }, error -> {
            prepare(this);
            message = errorMessage(error);
            if (activity != null && !activity.isFinishing()) {
                // The toast appears only while the activity is live, but the listener is called
                // either way.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
            listener.onResponse(message, true);
        }, 1);
        // One attempt with a 60 s timeout: a server slower than that reaches the listener as
        // onResponse(message, true), and the POST is not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Responses are never stored in or served from Volley's cache.
        request.setShouldCache(false);
        getQueue(context).add(request);
    }

    public void send() {
        execute();
    }

    public void show() {
        execute();
    }

    // Dismisses the request's progress dialog, if it shows one
    public static void prepare(ApiRequest request) {
        // Accepts a null or already hidden dialog, so a second call does nothing. The field is
        // cleared in every case.
        if (request.dialog != null && request.dialog.isShowing()) {
            try {
                request.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        request.dialog = null;
    }

    /**
     * Example: a 500 whose body is " oops " gives "Server error 500: oops", and an empty body
     * gives "Server error 500". With no response and no message, it gives the connection hint.
     */
    public static String errorMessage(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            String body = response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8).trim();
            return "Server error " + response.statusCode + (body.isEmpty() ? "" : ": " + body);
        }
        if (error.getMessage() != null && !error.getMessage().isEmpty()) {
            return "Network error: " + error.getMessage();
        }
        return "Network error: please check your internet connection";
    }
}
