/*
 * Receives a finished request's status code, any error and the response bytes in a single call.
 */
package app.measurement;

public interface ResultCallback {
    void onComplete(int statusCode, Throwable error, byte[] data);
}
