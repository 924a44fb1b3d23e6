// Stand-in for MultiViewAdapter's mva2.adapter.ItemBinder (dev.ahamed.mva2:adapter, JCenter only):
// creates and binds the view holders of the items it can bind, and carries their decorators.
package mva2.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mva2.adapter.decorator.Decorator;

public abstract class ItemBinder<M, VH extends ItemViewHolder<M>> {
    private final List<Decorator> decorators = new ArrayList<>();

    public void addDecorator(Decorator decorator) {
        if (decorator != null) {
            decorators.add(decorator);
        }
    }

    public View inflate(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(VH holder, M item);

    public abstract boolean canBindData(Object item);

    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int adapterPosition) {
        for (Decorator decorator : decorators) {
            decorator.getItemOffsets(outRect, view, parent, state, adapterPosition);
        }
    }

    void drawItemDecoration(Canvas canvas, RecyclerView parent, RecyclerView.State state, View child, int adapterPosition) {
        for (Decorator decorator : decorators) {
            decorator.onDraw(canvas, parent, state, child, adapterPosition);
        }
    }
}
