package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

import com.dalrorex.reports.TodaysSalesReport;

import java.util.ArrayList;

import n.b0_2;

import o.k0_2;
import o.n0_2;
import o.z1_2;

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
        int colWidth = width / cols;
        int rowHeight = height / rows;

        for (rowWidth = 0; rowWidth < rows; ++rowWidth) {
            for (int index_col = 0; index_col < cols; ++index_col) {
                ViewGroup.LayoutParams params = report.reportGrid.getChildAt(rowWidth * cols + index_col)
                        .getLayoutParams();
                ((GridLayout.LayoutParams) params).width = colWidth - 10;
                ((GridLayout.LayoutParams) params).height = rowHeight - 10;
                ((GridLayout.LayoutParams) params).setMargins(5, 5, 5, 5);
                report.reportGrid.getChildAt(rowWidth * cols + index_col).setLayoutParams(params);
            }
        }
        return;

        case 1:
        n.e_2 popup = (n.e_2) target;
        ArrayList rows_pop = popup.o_3;
        if (popup.a() && rows_pop.size() > 0) {
            if (!((n.d_2) rows_pop.get(0)).a.F) {
                View anchorView = popup.v;
                if (anchorView != null && anchorView.isShown()) {
                    rowWidth = rows_pop.size();

                    for (int index = 0; index < rowWidth; ++index) {
                        ((n.d_2) rows_pop.get(index)).a.g();
                    }

                    return;
                }

                popup.dismiss();
            }

            return;
        } else {
            return;
        }

        case 2:
        b0_2 menuPopup = (b0_2) target;
        z1_2 sheet_popup = menuPopup.o;
        if (menuPopup.a() && !sheet_popup.F) {
            View sheet_view = menuPopup.t;
            if (sheet_view != null && sheet_view.isShown()) {
                sheet_popup.g();
                return;
            }

            menuPopup.dismiss();
            return;
        }
        return;

        case 3:
        n0_2 spinner = (n0_2) target;
        if (!spinner.getInternalPopup().a()) {
            spinner.f_3.m(spinner.getTextDirection(), spinner.getTextAlignment());
        }
        ViewTreeObserver lis = spinner.getViewTreeObserver();
        if (lis != null) {
            lis.removeOnGlobalLayoutListener(this);
            return;
        }
        return;

        case 4:
        k0_2 dropdown = (k0_2) target;
        View anchor = dropdown.O;
        if (anchor.isAttachedToWindow() && anchor.getGlobalVisibleRect(dropdown.M)) {
            dropdown.s();
            dropdown.g();
        } else {
            dropdown.dismiss();
        }
        return;

        case 5:
        rb.c_2 card = (rb.c_2) target;
        card.p.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        return;

        default:
        rb.e_2 content = (rb.e_2) target;
        content.p.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
    }
}
