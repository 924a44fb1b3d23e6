/*
 * Receives the list of per-recharge string maps built by JsonResponseHandler.
 */
package app.core;

import java.util.ArrayList;

public interface OperatorListCallback {
    void onOperatorsLoaded(ArrayList list);
}
