/*
 * Receives a raw response body and a flag that marks it as an error.
 */
package app.core;

public interface ApiResponseListener {
    void onResponse(String data, boolean isError);
}
