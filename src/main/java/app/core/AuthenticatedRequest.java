/*
 * Builds a Volley request whose form body and Authorization header both come from a source object,
 * chosen by kind: kind 0 treats the source as a PaymentRequest, and any other value treats it as
 * an ApiRequest. Volley calls getParams for the body. It decrypts the source's stored parameters
 * into one JSON object, adds two identity fields, and sends that JSON encrypted as "data" together
 * with a "hash" of the same plain text. getHeaders reads a saved token from SharedPreferences
 * through the source's context. A source of the wrong type for its kind fails with
 * ClassCastException.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;
import app.callback.PaymentRequest;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Response;

import util.Hashing;
import com.android.volley.toolbox.StringRequest;

public final class AuthenticatedRequest extends StringRequest {

    /**
     * Compared only against 0; every other value takes the default branch.
     */
    public final int kind;

    public final Object source;

    public AuthenticatedRequest(Object source, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int kind) {
        // Method 1 is Volley's POST, so getParams supplies the request body.
        super(1, url, listener, errorListener);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Map getParams() {
        switch (kind) {
            case 0: {
                HashMap<String, String> params = (HashMap<String, String>) ((PaymentRequest) source).params;
                Map<String, String> paramMap = new HashMap<>();
                JSONObject js = new JSONObject();

                try {
                    for (String key : params.keySet()) {
                        // The source map must hold values that AppUtils.decrypt can read; each one
                        // goes into the JSON in decrypted form.
                        js.put(key, AppUtils.decrypt(params.get(key)));
                    }
                    // Unlike the default branch, these two keys always overwrite any same-named
                    // entries copied from the source map.
                    js.put("customer_id", AppUtils.token);
                    js.put("firebase_token", AppUtils.username);
                } catch (JSONException e) {
                    // A JSON failure is only printed; whatever was put so far is still encrypted
                    // and sent.
                    e.printStackTrace();
                }

                String encryptData = AppUtils.encrypt(js.toString());
                // The hash is taken over the same plain string that was encrypted. For a map
                // holding only an encrypted "10" under amount, both values come from the single
                // string {"amount":"10","customer_id":…,"firebase_token":…}.
                String encryptHash = Hashing.hash(js.toString());
                paramMap.put("data", encryptData);
                paramMap.put("hash", encryptHash);

                return paramMap;
            }
            default: {
                HashMap<String, String> params = (HashMap<String, String>) ((ApiRequest) source).params;
                Map<String, String> paramMap = new HashMap<>();
                JSONObject js = new JSONObject();

                try {
                    for (String key : params.keySet()) {
                        js.put(key, AppUtils.decrypt(params.get(key)));
                    }
                    // A customer_id already present in the source map is kept and only a missing
                    // one is filled in, while firebase_token is always overwritten.
                    if (!js.has("customer_id")) js.put("customer_id", AppUtils.token);
                    js.put("firebase_token", AppUtils.username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String encryptData = AppUtils.encrypt(js.toString());
                String encryptHash = Hashing.hash(js.toString());
                paramMap.put("data", encryptData);
                paramMap.put("hash", encryptHash);

                return paramMap;
            }
        }
    }

    @Override
    public Map getHeaders() {
        switch (kind) {
            case 0: {
                String authToken = "";
                Map<String, String> params = new HashMap<>();
                Context activity = (AppCompatActivity) ((PaymentRequest) source).context;

                // A token under google_login_pref wins; login_pref is read only when that key is
                // absent.
                SharedPreferences authPref = activity.getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
                if (authPref.contains("auth_token")) {
                    authToken = AppUtils.decrypt(authPref.getString("auth_token", ""));
                } else {
                    SharedPreferences pref = activity.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                    if (pref.contains("authorization_token")) {
                        authToken = pref.getString("authorization_token", "");
                        authToken = AppUtils.decrypt(authToken);
                    }
                }

                // If neither preference holds a token, the header is sent as "Bearer " with
                // nothing after it.
                params.put("Authorization", "Bearer " + authToken);
                Map extraHeaders = Collections.EMPTY_MAP;
                if (extraHeaders != null && !extraHeaders.isEmpty()) {
                    params.putAll(extraHeaders);
                }
                return params;
            }
            default: {
                String authToken = "";
                Map<String, String> params = new HashMap<>();
                // Same lookup as kind 0, but here the context comes from the ApiRequest and is
                // cast straight to Context.
                Context context = (Context) ((ApiRequest) source).context;

                SharedPreferences authPref = context.getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
                if (authPref.contains("auth_token")) {
                    authToken = AppUtils.decrypt(authPref.getString("auth_token", ""));
                } else {
                    SharedPreferences pref = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                    if (pref.contains("authorization_token")) {
                        authToken = pref.getString("authorization_token", "");
                        authToken = AppUtils.decrypt(authToken);
                    }
                }

                params.put("Authorization", "Bearer " + authToken);
                Map extraHeaders = Collections.EMPTY_MAP;
                if (extraHeaders != null && !extraHeaders.isEmpty()) {
                    params.putAll(extraHeaders);
                }
                return params;
            }
        }
    }
}
