package adapters;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import app.callback.Callbacks;
import app.list.LoadMoreAdapter;
import app.scroll.ScrollListener;

public final class PagingHelper {
    public final int visibleThreshold;

    public final AppCompatActivity activity;

    public final Callbacks callbacks;

    public int currentPage;

    public boolean loading;

    public LoadMoreAdapter adapter;

    public final int previousTotal;
    public boolean loadRequested;

    public PagingHelper(AppCompatActivity _activity, RecyclerView _recyclerView, int _visibleThreshold) {
        this.visibleThreshold = _visibleThreshold;
        this.activity = _activity;
        this.currentPage = 0;
        this.loading = false;
        this.loadRequested = false;
        this.callbacks = new Callbacks();
        this.previousTotal = Integer.MAX_VALUE;
        _recyclerView.h(new ScrollListener(this, 1));
    }


    public final void loadMore() {
        loadRequested = false;
        var pagedAdapter = adapter;
        if (!pagedAdapter.loaded) {
            int itemCount = pagedAdapter.getCount();
            adapter.loaded = true;
            adapter.notifyRange(0, itemCount);
        }
    }
}
