// Stand-in for MultiViewAdapter's mva2.adapter.ItemSection (dev.ahamed.mva2:adapter, JCenter only): a
// section of a single item (the infinite loading footer).
package mva2.adapter;

public class ItemSection<M> extends Section {
    private final M item;

    public ItemSection(M item) {
        this.item = item;
    }

    @Override
    Object getItem(int position) {
        return item;
    }

    @Override
    int getCount() {
        return isSectionHidden() ? 0 : 1;
    }
}
