package app.core;

import android.view.View;
import android.widget.TextView;

public final class QrReportViewHolder extends lj.c_2 {

    public TextView amount;
    public TextView customerName;
    public TextView transactionDate;
    public TextView referenceNo;

    public QrReportViewHolder(View itemView) {
        super(itemView);
    }
}
