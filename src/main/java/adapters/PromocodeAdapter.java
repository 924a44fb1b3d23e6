/*
 * ArrayAdapter for the promo-code selection screen, plus the handler of that screen's API
 * response. getView builds each row from a HashMap of strings: the code and description, and the
 * cashback shown as a flat amount or a percentage. It also builds a terms sentence from the
 * minimum amount, the first-recharge flag and the use count, and adds operator icons parsed from a
 * JSON array. A row click goes to ItemClickListener kind 1 with that row's id, code and
 * description. onResponse returns the promocodeId, promocode and description fields to the calling
 * screen and finishes it, but getView uses only locals of those names and never sets the fields.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.dalrorex.home.MobilePrepaidConfirm;
import com.dalrorex.home.SelectPromocode;
import com.dalrorex.home.ServiceConfirm;
import com.google.android.flexbox.FlexboxLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import listeners.ItemClickListener;

public final class PromocodeAdapter extends ArrayAdapter implements ApiResponseListener {
    public String promocode;
    public String description;
    public final int layoutId;
    public final SelectPromocode context, promocodeActivity;
    public final ArrayList items;
    public String promocodeId;

    /**
     * Note the crossover: the first argument is stored as promocodeActivity and the second as
     * context, and the second is also passed to super. getView inflates through context, while
     * onResponse sets the result on promocodeActivity and finishes it.
     */
    public PromocodeAdapter(SelectPromocode context, SelectPromocode promocodeActivity, ArrayList items) {
        super(promocodeActivity, R.layout.promocode_view, items);
        this.promocodeActivity = context;
        this.context = promocodeActivity;
        this.layoutId = R.layout.promocode_view;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        SelectPromocode mainActivity = context;
        // convertView is ignored, so every row is a freshly inflated view.
        View rootView = LayoutInflater.from(mainActivity).inflate( layoutId, null);

        TextView tv_promocode = (TextView) rootView.findViewById(R.id.tvPromocode);
        TextView tv_promocode_description = (TextView) rootView.findViewById(R.id.tvPromocodeDescription);
        TextView tv_terms = (TextView) rootView.findViewById(R.id.tvTerms);

        LinearLayout flat_layout=(LinearLayout) rootView.findViewById(R.id.flat_layout);
        TextView tv_flat_amount=(TextView) rootView.findViewById(R.id.tvFlatAmount);

        LinearLayout percent_layout=(LinearLayout) rootView.findViewById(R.id.percent_layout);
        TextView tv_percent_discount=(TextView) rootView.findViewById(R.id.tvPercentDiscount);

        FlexboxLayout flex_box=(FlexboxLayout) rootView.findViewById(R.id.flex_box);

        // All values are read as Strings. A missing cashback_type or is_for_first_recharge is
        // null, and the equals calls below would then throw NullPointerException.
        HashMap item=(HashMap)items.get(position);
        String  promocodeId=(String)item.get("promocode_id");
        String  promocode=(String)item.get("promocode");
        String  description=(String)item.get("description");
        String  minAmount=(String)item.get("min_amount");
        String  isForFirstRecharge=(String)item.get("is_for_first_recharge");
        String  numberOfTimes=(String)item.get("number_of_times");
        String  cashback=(String)item.get("cashback");
        String  cashbackType=(String)item.get("cashback_type");
        String  operators=(String)item.get("operators");

        tv_promocode.setText(promocode);
        tv_promocode_description.setText(description);

        // A cashback_type of "1" shows the percent layout. Any other value shows the flat-amount
        // layout.
        if(cashbackType.equals(1+""))
        {
            flat_layout.setVisibility(View.GONE);
            percent_layout.setVisibility(View.VISIBLE);
            tv_percent_discount.setText(cashback);
        }
        else {
            flat_layout.setVisibility(View.VISIBLE);
            percent_layout.setVisibility(View.GONE);
            tv_flat_amount.setText(cashback);
        }

        BigDecimal minimumAmount;
        try
        {
            minimumAmount=new BigDecimal(minAmount);
        }
        catch(Exception e)
        {
            // A null or unparsable min_amount counts as zero, so no minimum-amount clause is
            // added.
            minimumAmount=new BigDecimal(0);
        }

        AppCompatActivity activity=(AppCompatActivity)promocodeActivity;

        String applicableText=activity.getResources().getString(R.string.applicable);
        String termsText="";
        // compareTo returns 1 only for a strictly positive minimum.
        if(minimumAmount.compareTo(BigDecimal.ZERO)==1)
        {
            termsText=new StringBuilder(applicableText).append(" ").append(activity.getResources().getString(R.string.min_recharge_bill_payment, minAmount)).toString();
        }
        // Worked example: min_amount "100", first recharge "1", number_of_times "2" gives
        // applicable + " " + min text + " " + and + " " + only-first + ". " + can_be_used + " 2 "
        // + times_per_user. With min 0 the first-recharge clause starts from applicable alone
        // instead.
        if(isForFirstRecharge.equals("1"))
        {
            if(!termsText.equals(""))
            {
                termsText=new StringBuilder(termsText).append(" ").append(activity.getResources().getString(R.string.and)).toString();
            }
            else
            {
                termsText=applicableText;
            }
            termsText=new StringBuilder(termsText).append(" ").append(activity.getResources().getString(R.string.only_for_first_recharge)).toString();
        }

        if(!termsText.equals(""))
        {
            // The ". " separator is added only when some clause exists, so a code with only a use
            // count starts straight with can_be_used.
            termsText+=". ";
        }
        Integer numberOfTime = 0;
        try
        {
            numberOfTime=Integer.parseInt(numberOfTimes);
        }
        catch(Exception e)
        {
            // A null or non-numeric number_of_times becomes 0 and the use-count clause is left
            // out.
            numberOfTime=0;
        }
        if(numberOfTime>0)
        {
            termsText=new StringBuilder(termsText).append(activity.getResources().getString(R.string.can_be_used)).append(" ").append(numberOfTime).append(" ").append(activity.getResources().getString(R.string.times_per_user)).toString();
        }

        try
        {
            // Each element needs operator_id, operator_name and icon. Any missing key throws
            // JSONException and ends the loop, and icons already added stay in the row.
            JSONArray operatorList=new JSONArray(operators);
            for(int i=0;i<operatorList.length();i++)
            {
                JSONObject operatorItem=operatorList.getJSONObject(i);
                operatorItem.getString("operator_id");
                operatorItem.getString("operator_name");
                String operatorIcon=operatorItem.getString("icon");

                LayoutInflater layoutInflater = LayoutInflater.from(mainActivity);
                View operatorView = layoutInflater.inflate(R.layout.operator_icon, null);
                ImageView img_operator=(ImageView)operatorView.findViewById(R.id.ivOperator);
                AppUtils.loadImage(mainActivity,img_operator, ApiUrls.ASSET_BASE_URL+operatorIcon);
                flex_box.addView(operatorView);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // Set after the icon loop, so the terms still appear when the operators JSON fails.
        tv_terms.setText(termsText);

        //view click listener
        rootView.setOnClickListener(new ItemClickListener(this,promocodeId,promocode,description,1));

        ButtonStyler.apply(rootView);
        return rootView;
    }

    /**
     * Only the status field decides the outcome; isError is not read.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        SelectPromocode mainActivity = this.promocodeActivity;

        try {
            JSONObject jsonData = new JSONObject(response);
            // Any status other than "1" shows the server's message and leaves the screen open.
            if(!jsonData.getString("status").equals("1"))
            {
                AppUtils.showToast(mainActivity, jsonData.getString("message"));
            }
            else
            {
                Intent intent;
                // A serviceId of "1" names MobilePrepaidConfirm, anything else ServiceConfirm. The
                // intent carries the result and is not started.
                if (mainActivity.serviceId.equals("1")) {
                    intent = new Intent(mainActivity, MobilePrepaidConfirm.class);
                } else {
                    intent = new Intent(mainActivity, ServiceConfirm.class);
                }
                intent.putExtra("promocode_id", promocodeId);
                intent.putExtra("promocode", promocode);
                intent.putExtra("description", description);

                // The intent goes back as RESULT_OK data to the screen that started
                // SelectPromocode for a result.
                mainActivity.setResult(Activity.RESULT_OK, intent);
                mainActivity.finish();
            }
        } catch (Exception e) {
            // Any failure, such as a response that is not JSON or has no status, is only printed
            // and the screen stays open.
            e.printStackTrace();
        }

    }
}
