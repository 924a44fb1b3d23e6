/*
 * Binds wrong-recharge records to rows of incorrect_recharge_view for the list on
 * DTHWrongRechargeList. createViewHolder inflates a row and caches its views, and bindViewHolder
 * fills them from a WrongRechargeItem. That means loading the operator image, reformatting the
 * date, and mapping the status code to a coloured label.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorex.R;
import com.dalrorex.home.DTHWrongRechargeList;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.AppUtils;
import app.core.ApiUrls;
import mva2.adapter.ItemBinder;
import mva2.adapter.ItemViewHolder;
import util.InputUtils;

public final class WrongRechargeAdapter extends ItemBinder {
    public final int layoutResId = R.layout.incorrect_recharge_view;


    /**
     * host supplies resources for status colours, and context is passed to image loading; both
     * have the same screen type.
     */
    public final DTHWrongRechargeList host;
    public final DTHWrongRechargeList context;

    public WrongRechargeAdapter(DTHWrongRechargeList dthWrongRechargeList, DTHWrongRechargeList context) {
        this.host = dthWrongRechargeList;
        this.context = context;
    }

    @Override
    public final boolean canBindData(Object item) {
        // Only WrongRechargeItem objects are claimed, so bindViewHolder can cast without checking.
        return item instanceof WrongRechargeItem;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the list adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Field names differ from view ids: amountText holds tvStatus and shows the status label,
        // statusText holds tvWrongNumber, dateText holds tvRightNumber, and noteText holds tvDate.
        holder.icon = view.findViewById(R.id.ivOperator);
        holder.titleText = view.findViewById(R.id.tvReferenceNumber);
        holder.amountText = view.findViewById(R.id.tvStatus);
        holder.statusText = view.findViewById(R.id.tvWrongNumber);
        holder.dateText = view.findViewById(R.id.tvRightNumber);
        holder.detailText = view.findViewById(R.id.tvDescription);
        holder.timeText = view.findViewById(R.id.tvRemark);
        holder.noteText = view.findViewById(R.id.tvDate);
        return holder;
    }

    @Override
    public final void bindViewHolder(ItemViewHolder holder, Object item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WrongRechargeItem data = (WrongRechargeItem) item;

        ImageView icon = viewHolder.icon;
        TextView amountText = viewHolder.amountText;

        String title = data.referenceNumber;
        String status = data.status;
        // The operator image name is appended directly to the image base URL.
        String imageUrl = ApiUrls.imageBaseUrl + data.operatorImage;

        AppUtils.loadImage(this.context, icon, imageUrl);
        viewHolder.titleText.setText(title);
        viewHolder.statusText.setText(data.wrongNumber);
        viewHolder.dateText.setText(data.rightNumber);
        viewHolder.detailText.setText(data.description);
        viewHolder.timeText.setText(data.remark);

        // Stays empty if the date cannot be parsed, so the date view is cleared instead of showing
        // the raw value.
        String formattedDate = "";
        try {
            String sourceFormat = "yyyy-MM-dd HH:mm:ss";
            // Reorders the date to day-month-year and changes the hour from a 24-hour to a 12-hour
            // clock with an AM/PM marker.
            String targetFormat = "dd-MM-yyyy hh:mm:ss aa";

            SimpleDateFormat inputFormat = new SimpleDateFormat(sourceFormat);
            Date date = inputFormat.parse(data.date);

            SimpleDateFormat outputFormat = new SimpleDateFormat(targetFormat);
            formattedDate = outputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.noteText.setText(formattedDate);


        // Status "2" is approved in green. Codes 3 and 4 show rejected and failed in dark red,
        // code 1 shows processing in yellow, and "0" shows request in grey. Any other status
        // leaves amountText unchanged.
        boolean isSuccess = status.equals(Integer.valueOf(2).toString());
        if (isSuccess) {
            amountText.setTextColor(host.getResources().getColor(R.color.green));
            amountText.setText(R.string.approved);
        } else if (InputUtils.matchesCode(3, status)) {
            amountText.setTextColor(host.getResources().getColor(android.R.color.holo_red_dark));
            amountText.setText(R.string.rejected);
        } else if (InputUtils.matchesCode(1, status)) {
            amountText.setTextColor(host.getResources().getColor(R.color.yellow));
            amountText.setText(R.string.processing);
        } else if (InputUtils.matchesCode(4, status)) {
            amountText.setTextColor(host.getResources().getColor(android.R.color.holo_red_dark));
            amountText.setText(R.string.failed);
        } else if (status.equals("0")) {
            amountText.setTextColor(host.getResources().getColor(R.color.gray));
            amountText.setText(R.string.request);
        }
    }
}
