/*
 * Callback that receives five strings about one recharge in a single call.
 */
package app.core;

public interface RechargeDetailsCallback {
    void onDetailsSubmitted(String oname1, String oid1, String rid, String date, String status);
}
