/*
 * Row holder for the mva2 adapter. The constructor only hands the view to ItemViewHolder, so
 * callers look up and assign these public fields themselves.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mva2.adapter.ItemViewHolder;

public final class ViewHolder extends ItemViewHolder {
    public TextView detailText;
    public TextView noteText;
    public TextView dateText;
    public TextView amountText;
    public TextView timeText;
    public TextView titleText;
    public ImageView icon;
    public TextView statusText;


    public ViewHolder(View _view) {
        super(_view);
    }
}
