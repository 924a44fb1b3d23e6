// Stand-in for MultiViewAdapter's mva2.adapter.MultiViewAdapter (dev.ahamed.mva2:adapter, JCenter only):
// a RecyclerView adapter over sections of items, each item shown by the first registered binder that
// can bind it; the binders' decorators draw through getItemDecoration(), and an InfiniteLoadingHelper
// gets a loading footer section.
package mva2.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mva2.adapter.util.InfiniteLoadingHelper;

public class MultiViewAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final List<ItemBinder> binders = new ArrayList<>();
    private final List<Section> sections = new ArrayList<>();
    private ItemSection<String> footerSection;

    private final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
                binderAt(position).getItemOffsets(outRect, view, parent, state, position);
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
                    binderAt(position).drawItemDecoration(canvas, parent, state, child, position);
                }
            }
        }
    };

    public final void registerItemBinders(ItemBinder... itemBinders) {
        Collections.addAll(binders, itemBinders);
    }

    public final void addSection(Section section) {
        section.adapter = this;
        int index = footerSection != null ? sections.indexOf(footerSection) : sections.size();
        sections.add(index, section);
        if (section.getCount() > 0) {
            notifyItemRangeInserted(offsetOf(section), section.getCount());
        }
    }

    public final void setInfiniteLoadingHelper(InfiniteLoadingHelper infiniteLoadingHelper) {
        registerItemBinders(infiniteLoadingHelper.getItemBinder());
        ItemSection<String> footer = new ItemSection<>("LoadingItem");
        addSection(footer);
        footerSection = footer;
        infiniteLoadingHelper.setFooterSection(footer);
    }

    public final RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    final int offsetOf(Section section) {
        int offset = 0;
        for (Section s : sections) {
            if (s == section) {
                return offset;
            }
            offset += s.getCount();
        }
        return offset;
    }

    private Object itemAt(int position) {
        for (Section section : sections) {
            if (position < section.getCount()) {
                return section.getItem(position);
            }
            position -= section.getCount();
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    private ItemBinder binderAt(int position) {
        return binders.get(getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = itemAt(position);
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).canBindData(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No ItemBinder registered for " + item.getClass().getName());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).createViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        binders.get(holder.getItemViewType()).bindViewHolder(holder, itemAt(position));
    }
}
