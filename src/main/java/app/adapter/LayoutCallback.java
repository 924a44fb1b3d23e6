/*
 * Sizes every cell of a report's GridLayout to an equal share of the grid's measured size once a
 * global layout pass has given the grid real dimensions. It then unregisters itself, so the resize
 * runs once. kind picks the target; only kind 0, a TodaysSalesReport, is handled.
 */
package app.adapter;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

import com.dalrorex.reports.TodaysSalesReport;


public final class LayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        int rowWidth;
        switch (kind) {

        case 0:
        TodaysSalesReport report = (TodaysSalesReport) target;
        int width = report.reportGrid.getWidth();
        int height = report.reportGrid.getHeight();
        int cols = report.reportGrid.getColumnCount();
        int rows = report.reportGrid.getRowCount();
        // Integer division splits the space evenly. For example, a 600-pixel-wide grid with 3
        // columns gives 200 per column, and 190 after subtracting 10, which the 5-pixel margins on
        // each side bring back to 200. The column and row counts must be nonzero.
        int colWidth = width / cols;
        int rowHeight = height / rows;

        for (rowWidth = 0; rowWidth < rows; ++rowWidth) {
            for (int index_col = 0; index_col < cols; ++index_col) {
                // Children are addressed row by row, so the grid must hold at least rows times
                // cols children.
                ViewGroup.LayoutParams params = report.reportGrid.getChildAt(rowWidth * cols + index_col)
                        .getLayoutParams();
                ((GridLayout.LayoutParams) params).width = colWidth - 10;
                ((GridLayout.LayoutParams) params).height = rowHeight - 10;
                ((GridLayout.LayoutParams) params).setMargins(5, 5, 5, 5);
                report.reportGrid.getChildAt(rowWidth * cols + index_col).setLayoutParams(params);
            }
        }
        // The listener stays registered until removed, so removing it here stops the
        // setLayoutParams calls from triggering this resize again on every later layout pass.
        report.reportGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        return;

    }
    }
}
