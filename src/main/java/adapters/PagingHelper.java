package adapters;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;
import com.dalrorex.home.DTHWrongRechargeList;
import com.dalrorex.reports.QRCollectionReport;

import mva2.adapter.util.InfiniteLoadingHelper;

/**
 * Loads further pages as the list nears its end. visibleThreshold is used here to pick the screen,
 * not as a distance.
 */
public final class PagingHelper extends InfiniteLoadingHelper {
    public final int visibleThreshold;

    public final AppCompatActivity activity;

    public PagingHelper(AppCompatActivity _activity, RecyclerView _recyclerView, int _visibleThreshold) {
        // item_loading_footer is the footer row layout handed to the helper.
        super(_recyclerView, R.layout.item_loading_footer);
        this.visibleThreshold = _visibleThreshold;
        this.activity = _activity;
    }

    // the list was scrolled to its end: the screen (1 QRCollectionReport, 0 DTHWrongRechargeList) asks
    // for the next page from its loaded count
    @Override
    public final void onLoadNextPage(int page) {
        // Any value other than 1 is treated as DTHWrongRechargeList. page is not passed on.
        if (visibleThreshold == 1) {
            ((QRCollectionReport) activity).loadTransactions();
        } else {
            ((DTHWrongRechargeList) activity).requestList();
        }
    }
}
