/*
 * Callback that receives a loaded report list in one call.
 */
package app.core;

import java.util.ArrayList;

public interface ReportListCallback {
    void onReportListLoaded(ArrayList list);
}
