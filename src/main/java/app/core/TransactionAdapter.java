/*
 * Adapts a list of TransactionItems for a list view. Each row shows the operator image, the
 * number, the amount, the date and a coloured status label. A tap on a row goes to a
 * ReportClickListener built with that row's item. The adapter keeps the caller's list itself
 * rather than a copy, so rows follow later changes to it once the adapter is told to refresh.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorex.R;

import java.util.ArrayList;

import util.InputUtils;

// The recharge / transaction history list: a row per TransactionItem, a tap opens its details
public final class TransactionAdapter extends BaseAdapter {
    public final Context context;
    /**
     * getCount and getView read this list on every call, so after changing it the owner must call
     * notifyDataSetChanged for the list to redraw.
     */
    public final ArrayList<TransactionItem> items;
    public final boolean isReportView;

    public TransactionAdapter(Context context, ArrayList<TransactionItem> items, boolean isReportView) {
        this.context = context;
        this.items = items;
        this.isReportView = isReportView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across list changes: an item moved
        // from position 0 to 3 gets id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates against the parent so the layout params apply, with attachToRoot false because
        // the list view adds the row itself.
        View row = LayoutInflater.from(context).inflate(R.layout.recent_recharge_view, parent, false);
        ImageView operatorImage = row.findViewById(R.id.ivOperator);
        TextView numberText = row.findViewById(R.id.tvNumber);
        TextView amountText = row.findViewById(R.id.tvRechargeAmount);
        TextView dateText = row.findViewById(R.id.tvRechargeDate);
        TextView statusText = row.findViewById(R.id.tvStatus);

        TransactionItem item = items.get(position);
        // The image URL is the image base followed by the file name the item carries.
        AppUtils.loadImage(context, operatorImage, ApiUrls.imageBaseUrl + item.operatorImage);
        numberText.setText(item.number);
        // The amount is shown after a fixed prefix and a space, so amount 150 appears as that
        // prefix followed by 150.
        amountText.setText("\u20b9 " + item.amount);
        dateText.setText(item.date);
        // Status codes 1 to 4 are tested in order through InputUtils.isStatus, and the first match
        // sets both colour and label: 1 is green success, 2 red failed, 3 yellow pending, 4 blue
        // refund. Any other status shows grey request.
        if (InputUtils.isStatus(1, item.status)) {
            statusText.setTextColor(context.getResources().getColor(R.color.green));
            statusText.setText(R.string.success);
        } else if (InputUtils.isStatus(2, item.status)) {
            statusText.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            statusText.setText(R.string.failed);
        } else if (InputUtils.isStatus(3, item.status)) {
            statusText.setTextColor(context.getResources().getColor(R.color.yellow));
            statusText.setText(R.string.pending);
        } else if (InputUtils.isStatus(4, item.status)) {
            statusText.setTextColor(context.getResources().getColor(R.color.blue));
            statusText.setText(R.string.refund);
        } else {
            statusText.setTextColor(context.getResources().getColor(R.color.gray));
            statusText.setText(R.string.request);
        }
        // Each row gets its own listener, built with this adapter, the row's item and kind 1, so a
        // tap passes on the item of the row that was tapped.
        row.setOnClickListener(new ReportClickListener(this, item, 1));
        return row;
    }
}
