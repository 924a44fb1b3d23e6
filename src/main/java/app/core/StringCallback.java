/*
 * Callback that delivers a single string result.
 */
package app.core;

public interface StringCallback {
    void onStringResult(String value);
}
