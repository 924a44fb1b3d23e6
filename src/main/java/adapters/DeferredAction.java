package adapters;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorex.home.DTHWrongRechargeList;
import com.dalrorex.reports.QRCollectionReport;

import java.util.WeakHashMap;

import app.insets.LongPayload;

public final class DeferredAction {
    public final KeyEvent.Callback target;
    public final int kind;
    public DeferredAction(KeyEvent.Callback callback, int _kind) {
        this.kind = _kind;
        this.target = callback;
    }

    public void run() {
        switch(this.kind) {
            case 0:
                DTHWrongRechargeList wrongRechargeList = (DTHWrongRechargeList)this.target;
                wrongRechargeList.recyclerView.M();
                break;
            case 1:
                QRCollectionReport collectionReport = (QRCollectionReport)this.target;
                collectionReport.recyclerView.M();
            default:
        }
    }

    public final void onIdle() {
    }

    public void scheduleLayout() {
        int[] attrs = RecyclerView.F0;
        RecyclerView recyclerView = (RecyclerView) target;
        if (recyclerView.z && recyclerView.y) {
            Runnable updateRunnable = recyclerView.o;
            WeakHashMap viewMap = LongPayload.viewMap;
            recyclerView.postOnAnimation(updateRunnable);
        } else {
            recyclerView.G = true;
            recyclerView.requestLayout();
        }
    }
}
