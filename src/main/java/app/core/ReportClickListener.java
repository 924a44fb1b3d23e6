/*
 * Click handler for a transaction row that picks its target screen from the mode number given at
 * construction. Mode 0 opens the dispute screen with only the transaction id. Any other value
 * opens the details screen with the whole transaction item and the adapter's report-view flag,
 * using the adapter's context to start the activity.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.dalrorex.reports.TransactionHistoryDetailsNew;
import com.dalrorex.settings.Dispute;

public final class ReportClickListener implements View.OnClickListener {
    public final TransactionAdapter holder;
    public final TransactionItem item;
    public final int i;
    public ReportClickListener(TransactionAdapter goToTransactionHistoryDetailsHandler, TransactionItem transaction, int x) {
        i = x;
        holder = goToTransactionHistoryDetailsHandler;
        item = transaction;
    }

    @Override
    public void onClick(View v) {
        switch (i) {
            case 0:
                Intent intent = new Intent(holder.context, Dispute.class);
                intent.putExtra("TransactionID", item.transactionId);
                holder.context.startActivity(intent);
                break;
            default:
                intent = new Intent(holder.context, TransactionHistoryDetailsNew.class);
                intent.putExtra("Transaction", item);
                intent.putExtra("isReportView", (Boolean) holder.isReportView);
                holder.context.startActivity(intent);
                break;
        }

    }
}
