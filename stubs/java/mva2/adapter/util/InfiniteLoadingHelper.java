// Stand-in for MultiViewAdapter's mva2.adapter.util.InfiniteLoadingHelper (dev.ahamed.mva2:adapter,
// JCenter only): shows a loading row at the end of the adapter and calls onLoadNextPage(page) when the
// list is scrolled to its end, until the caller marks all pages loaded.
package mva2.adapter.util;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mva2.adapter.ItemBinder;
import mva2.adapter.ItemSection;
import mva2.adapter.ItemViewHolder;

public abstract class InfiniteLoadingHelper {
    private final ItemBinder<String, ItemViewHolder<String>> itemBinder;
    private ItemSection<String> footerSection;
    private int currentPage = 0;
    private boolean isLoading = false;
    private boolean canLoadMore = false;

    public InfiniteLoadingHelper(RecyclerView recyclerView, final int layoutId) {
        this.itemBinder = new ItemBinder<String, ItemViewHolder<String>>() {
            @Override
            public ItemViewHolder<String> createViewHolder(ViewGroup parent) {
                return new ItemViewHolder<>(inflate(parent, layoutId));
            }

            @Override
            public void bindViewHolder(ItemViewHolder<String> holder, String item) {
                // the loading row shows its layout as inflated: there is nothing to bind
            }

            @Override
            public boolean canBindData(Object item) {
                return "LoadingItem".equals(item);
            }
        };
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !isLoading && canLoadMore && view.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                    if (layoutManager.findLastVisibleItemPosition() + 1 >= layoutManager.getItemCount()) {
                        isLoading = true;
                        onLoadNextPage(++currentPage);
                    }
                }
            }
        });
    }

    public void markAllPagesLoaded() {
        completeLoading();
    }

    public void markCurrentPageLoaded() {
        isLoading = false;
        if (!canLoadMore) {
            completeLoading();
        }
    }

    public abstract void onLoadNextPage(int page);

    public final ItemBinder<String, ItemViewHolder<String>> getItemBinder() {
        return itemBinder;
    }

    public final void setFooterSection(ItemSection<String> footerSection) {
        canLoadMore = true;
        this.footerSection = footerSection;
    }

    private void completeLoading() {
        canLoadMore = false;
        footerSection.hideSection();
    }
}
