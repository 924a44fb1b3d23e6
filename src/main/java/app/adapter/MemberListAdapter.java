/*
 * Builds the rows of a member list for a MemberReport screen from a list of string maps, one map
 * per member. getView fills each row from fixed map keys, hides some fields depending on the
 * report's deactiveReport flag and attaches a MultiClickListener. getFilter hands out one
 * MemberListFilter in mode 0, which searches these items and installs a fresh adapter over the
 * matches.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapters.MultiClickListener;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.dalrorex.reports.MemberReport;

import java.util.ArrayList;
import java.util.HashMap;

public final class MemberListAdapter extends ArrayAdapter {
    public final int layoutId;
    /**
     * Each element is a HashMap whose values are cast to CharSequence or String when shown, so
     * they must be strings.
     */
    public final ArrayList items;
    public final MemberReport report;
    public final Context context;
    public MemberListFilter filter;
    public String filterText;

    public MemberListAdapter(MemberReport report,Context context,ArrayList items) {
        super(context, R.layout.member_view, items);
        this.report= report;
        this.context= context;
        this.items= items;
        this.layoutId = R.layout.member_view;
    }

    @Override
    public final Filter getFilter() {
        // The filter is created on first use and then reused, so every caller of this adapter gets
        // the same filter instance bound to this adapter's items.
        if (filter == null) {
            filter = new MemberListFilter(this,0);
        }
        return filter;
    }

    @Override
    public final View getView(int index, View recycleView, ViewGroup viewGroup) {
        View view;
        TextView mobileNumber;
        TextView businessName;
        TextView remark;
        TextView displayID;
        TextView packageName;
        LinearLayout packageLayout;
        MemberReport report;
        // A new row is inflated on every call and recycleView is not used, so nothing from a
        // previous row carries over.
        view= LayoutInflater.from(this.context).inflate(this.layoutId,null);
        ((TextView)view.findViewById(R.id.tvMemberName)).setText((CharSequence)((HashMap)this.items.get(index)).get("member_name"));
        mobileNumber= (TextView)view.findViewById(R.id.tvMobileNumber);
        mobileNumber.setText((CharSequence)((HashMap)this.items.get(index)).get("mobile_number"));
        ((TextView)view.findViewById(R.id.tvBalance)).setText((CharSequence)((HashMap)this.items.get(index)).get("balance"));
        ImageView image= (ImageView)view.findViewById(R.id.ivCall);

        businessName= (TextView)view.findViewById(R.id.tvBusinessName);
        businessName.setText((CharSequence)((HashMap)this.items.get(index)).get("business_name"));
        displayID= (TextView)view.findViewById(R.id.tvDisplayID);
        displayID.setText((CharSequence)((HashMap)this.items.get(index)).get("customer_display_id"));
        packageLayout= (LinearLayout)view.findViewById(R.id.packageLayout);
        packageName= (TextView)view.findViewById(R.id.tvPackage);
        packageName.setText((CharSequence)((HashMap)this.items.get(index)).get("package_name"));
        remark= (TextView)view.findViewById(R.id.tvRemark);
        // Business name, display id and remark stay visible only for the deactivated-members
        // report; other reports hide them, but the remark text is still filled below.
        if(!(report=this.report).deactiveReport) {
            businessName.setVisibility(View.GONE);
            displayID.setVisibility(View.GONE);
            remark.setVisibility(View.GONE);
        }
        remark.setText(report.getResources().getString(R.string.deactive_remark)+": "+(String)((HashMap)this.items.get(index)).get("account_lock_remark"));
        // The package section is hidden for every row, whatever package_name holds.
        packageLayout.setVisibility(View.GONE);
        // The listener receives the mobile number view; what mode 10 does is decided inside
        // MultiClickListener.
        view.setOnClickListener(new MultiClickListener(10,this, mobileNumber));
        ButtonStyler.applyStyle(view);
        return view;
    }
}
