/*
 * Data observer for a RecyclerView adapter. On a full change, an insert or a removal it asks an
 * EmptyRecyclerView to refresh its empty-view visibility. kind says how to reach that view from
 * target: through the recyclerView field of one of two list screens (0 and 1), or as the target
 * itself. It does nothing until it is registered on an adapter.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorex.home.DTHWrongRechargeList;
import com.dalrorex.reports.QRCollectionReport;

import com.dalrorex.views.EmptyRecyclerView;

public final class DeferredAction extends RecyclerView.AdapterDataObserver {
    public final Object target;
    public final int kind;
    public DeferredAction(Object callback, int _kind) {
        this.kind = _kind;
        this.target = callback;
    }

    /**
     * Shared by the three overridden callbacks. Range-changed and moved notifications keep the
     * base class behaviour and do not call this.
     */
    public void run() {
        switch(this.kind) {
            case 0:
                DTHWrongRechargeList wrongRechargeList = (DTHWrongRechargeList)this.target;
                wrongRechargeList.recyclerView.updateEmptyViewVisibility();
                break;
            case 1:
                QRCollectionReport collectionReport = (QRCollectionReport)this.target;
                collectionReport.recyclerView.updateEmptyViewVisibility();
                break;
            // Any kind other than 0 or 1 casts target straight to EmptyRecyclerView.
            default:
                ((EmptyRecyclerView) this.target).updateEmptyViewVisibility();
        }
    }

    @Override
    public void onChanged() {
        run();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        run();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        run();
    }
}
