// Stand-in for MultiViewAdapter's mva2.adapter.ListSection (dev.ahamed.mva2:adapter, JCenter only): a
// section over a list of items.
package mva2.adapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListSection<M> extends Section {
    private final List<M> dataList = new ArrayList<>();

    public boolean addAll(Collection<? extends M> items) {
        int start = dataList.size();
        boolean changed = dataList.addAll(items);
        onInserted(start, items.size());
        return changed;
    }

    public int size() {
        return dataList.size();
    }

    @Override
    Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    int getCount() {
        return isSectionHidden() ? 0 : dataList.size();
    }
}
