/*
 * Switches between this list and a separate empty view depending on the adapter's item count.
 * setAdapter moves adapterObserver from the old adapter to the new one, and both setAdapter and
 * setEmptyView rerun the visibility check, so the two can be called in either order.
 */
package com.dalrorex.views;

import adapters.DeferredAction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.Adapter;

public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // shows the empty view instead of the list while the adapter has no items
    public final void updateEmptyViewVisibility() {
        // Nothing changes until both an empty view and an adapter are set; with 0 items the list
        // goes GONE and the empty view shows, with 3 items it is the reverse.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    public final DeferredAction adapterObserver = new DeferredAction(this, 2);

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering first stops a replaced adapter from still notifying this view.
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyViewVisibility();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyViewVisibility();
    }
}
