/*
 * Binds QrCollectionItem records into rows of a multi-view adapter. canBindData claims only
 * QrCollectionItem objects. createViewHolder inflates layoutId and caches four TextViews in a
 * QrReportViewHolder, and bindViewHolder fills them with the formatted amount, name, date and
 * reference number. Row clicks go to a listeners.ItemClickListener built from this binder, the
 * item and the value 1.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrorex.R;
import com.dalrorex.reports.QRCollectionReport;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mva2.adapter.ItemBinder;
import mva2.adapter.ItemViewHolder;

public final class QrCollectionAdapter extends ItemBinder {

    public QRCollectionReport report;
    /**
     * Must be set before the first createViewHolder call, and the inflated layout needs views
     * carrying the four ids looked up there.
     */
    public int layoutId;

    @Override
    public void bindViewHolder(ItemViewHolder holder, Object data) {
        QrReportViewHolder qrReportViewHolder = (QrReportViewHolder) holder;
        QrCollectionItem item = (QrCollectionItem) data;

        // Unparseable or zero amounts show "0", and other amounts drop their trailing zeros, e.g.
        // "250.00" shows "250".
        BigDecimal decimal = null;
        try {
            decimal = new BigDecimal(item.amount);
        } catch (Exception e) {
            decimal = BigDecimal.ZERO;
        }

        if (decimal.signum() == 0) {
            decimal = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            decimal = decimal.stripTrailingZeros();
        }

        qrReportViewHolder.amount.setText(decimal.toPlainString());

        qrReportViewHolder.customerName.setText(item.customerName);

        // A date that does not match the input pattern leaves the row's date empty instead of
        // failing the bind.
        String date = "";
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
            Date ot = input.parse(item.date);
            date = output.format(ot);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        qrReportViewHolder.transactionDate.setText(date);
        qrReportViewHolder.referenceNo.setText(item.referenceNo);

        qrReportViewHolder.itemView.setOnClickListener(new listeners.ItemClickListener(this, item, 1));
    }

    @Override
    public boolean canBindData(Object data) {
        return data instanceof QrCollectionItem;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        QrReportViewHolder viewHolder = new QrReportViewHolder(view);

        viewHolder.amount = (TextView) view.findViewById(R.id.tvAmount);
        viewHolder.customerName = (TextView) view.findViewById(R.id.tvCustomerName);
        viewHolder.transactionDate = (TextView) view.findViewById(R.id.tvTransactionDate);
        viewHolder.referenceNo = (TextView) view.findViewById(R.id.tvReferenceNo);

        return viewHolder;
    }
}
