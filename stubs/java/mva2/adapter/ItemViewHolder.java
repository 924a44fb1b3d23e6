// Stand-in for MultiViewAdapter's mva2.adapter.ItemViewHolder (dev.ahamed.mva2:adapter, JCenter only):
// the ViewHolder every ItemBinder creates.
package mva2.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<M> extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
