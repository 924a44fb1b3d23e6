// Stand-in for MultiViewAdapter's mva2.adapter.Section (dev.ahamed.mva2:adapter, JCenter only): a run of
// items inside the adapter that tells the adapter which of its rows changed.
package mva2.adapter;

public abstract class Section {
    MultiViewAdapter adapter;
    private boolean hidden = false;

    public void hideSection() {
        if (!hidden) {
            int count = getCount();
            hidden = true;
            onRemoved(0, count);
        }
    }

    public boolean isSectionHidden() {
        return hidden;
    }

    final void onInserted(int position, int count) {
        if (adapter != null && !hidden && count > 0) {
            adapter.notifyItemRangeInserted(adapter.offsetOf(this) + position, count);
        }
    }

    final void onRemoved(int position, int count) {
        if (adapter != null && count > 0) {
            adapter.notifyItemRangeRemoved(adapter.offsetOf(this) + position, count);
        }
    }

    abstract Object getItem(int position);

    abstract int getCount();
}
