package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.BaseViewHolder;

public final class ViewHolder extends BaseViewHolder {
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
