/*
 * Row holder whose four TextViews start null; QrCollectionAdapter.createViewHolder fills them
 * after construction, and bindViewHolder writes to them.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import mva2.adapter.ItemViewHolder;

public final class QrReportViewHolder extends ItemViewHolder {

    public TextView amount;
    public TextView customerName;
    public TextView transactionDate;
    public TextView referenceNo;

    public QrReportViewHolder(View itemView) {
        super(itemView);
    }
}
