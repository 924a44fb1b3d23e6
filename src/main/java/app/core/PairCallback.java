/*
 * Callback taking two strings, x and y, in a single call.
 */
package app.core;

public interface PairCallback {
    void onPairSelected(String x, String y);
}
