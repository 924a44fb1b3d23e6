package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import adapters.MultiClickListener;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.TransactionDetail;
import app.listeners2.CommissionInfo;
import app.listeners2.DismissClickListener;
import app.listeners2.FundTransferItem;
import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTVerificationCode;
import com.dalrorex.reports.MemberTransactionHistory;
import com.dalrorex.settings.DTHCustomerCare;
import com.dalrorex.settings.FundTransfer;
import com.dalrorex.settings.MyCommission;

import dialogs.DialogBuilder;

import androidx.appcompat.app.AppCompatActivity;
import base.AppDialog;
import base.DialogParams;


import v3.Beneficiary;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecordAdapter extends ArrayAdapter implements ApiResponseListener {

    public final AppCompatActivity owner;
    // Selects the screen served: 0 members, 1 customer care, 2 fund transfer, 3 commission, else beneficiaries
    public final int viewType;
    public final Context context;
    public final int layoutId;
    public final ArrayList items;
    public Object cachedFilter;

    public RecordAdapter(MemberTransactionHistory activity, Context ctx, ArrayList data) {
        super(ctx, R.layout.member_list_view, data);
        this.viewType = 0;
        owner = activity;
        context = ctx;
        items = data;
        layoutId = R.layout.member_list_view;
    }

    public RecordAdapter(DTHCustomerCare activity, DTHCustomerCare ctx, ArrayList data) {
        super(ctx, R.layout.customer_care_view, data);
        this.viewType = 1;
        owner = activity;
        context = ctx;
        layoutId = R.layout.customer_care_view;
        items = data;
    }

    public RecordAdapter(FundTransfer activity, Context ctx, ArrayList data) {
        super(ctx, R.layout.list_item_fund_transfer, data);
        this.viewType = 2;
        owner = activity;
        context = ctx;
        layoutId = R.layout.list_item_fund_transfer;
        items = data;
    }

    public RecordAdapter(MyCommission activity, Context ctx, ArrayList data) {
        super(ctx, R.layout.list_item_commission, data);
        this.viewType = 3;
        owner = activity;
        context = ctx;
        layoutId = R.layout.list_item_commission;
        items = data;
    }

    public RecordAdapter(Pay2NewDMTBeneficiaries activity, Pay2NewDMTBeneficiaries ctx, ArrayList data) {
        super(ctx, R.layout.pay2new_dmt_beneficiary_view, data);
        this.viewType = 4;
        owner = activity;
        cachedFilter = "";
        this.context = ctx;
        layoutId = R.layout.pay2new_dmt_beneficiary_view;
        items = data;
    }

    @Override
    public Filter getFilter() {
        switch (viewType){
            case 0:
                if (cachedFilter == null)
                    cachedFilter = new MemberListFilter(this, 1);
                return (MemberListFilter)cachedFilter;
            case 2:
                if (cachedFilter == null)
                    cachedFilter = new MemberListFilter(this, 2);
                return (MemberListFilter)cachedFilter;
            case 3:
                if (cachedFilter == null)
                    cachedFilter = new MemberListFilter(this, 3);
                return (MemberListFilter)cachedFilter;
        }

        return super.getFilter();
    }

    @Override
    public final View getView(int n, View view, ViewGroup viewgroup)
    {
        Context context = this.context;
        ArrayList items = this.items;
        int l = layoutId;
        switch (viewType) {

        case 0: {
            View row = LayoutInflater.from(context).inflate(l, null);
            TextView nameView = (TextView) row.findViewById(R.id.tvMemberName);
            TextView textview = (TextView) row.findViewById(R.id.tvDisplayID);
            ImageView callIcon = (ImageView) row.findViewById(R.id.ivCall);
            TextView textview1 = (TextView) row.findViewById(R.id.txtBusinessName);
            TextView textview2 = (TextView) row.findViewById(R.id.txtMobileNumber);
            textview1.setVisibility(View.GONE);
            textview2.setVisibility(View.GONE);
            TransactionDetail detail = (TransactionDetail) items.get(n);
            nameView.setText(detail.status + " " + detail.amount);
            textview.setText(detail.type);
            textview1.setText(detail.remarks);
            textview2.setText(detail.balance);

            if (((MemberTransactionHistory) owner).isMyDownlineReport)
                callIcon.setVisibility(View.GONE);
            row.setOnClickListener(new MultiClickListener(11, this, detail));

            ButtonStyler.style(row);
            return row;
        }

        case 1: {
            DTHCustomerCare care = (DTHCustomerCare) context;
            View row = LayoutInflater.from(care).inflate(l, null);
            ImageView operatorIcon = (ImageView) row.findViewById(R.id.ivOperator);
            ImageView callIcon = (ImageView) row.findViewById(R.id.ivCall);
            TextView textview3 = (TextView) row.findViewById(R.id.tvOperatorName);
            TextView textview4 = (TextView) row.findViewById(R.id.tvCustomerCare);
            HashMap map = (HashMap) items.get(n);
            String s1 = (String) map.get("operator_id");
            String s = (String) map.get("operator_name");
            String s2 = (String) map.get("care_number");
            String image = (String) map.get("operator_image");
            AppUtils.loadImage(care, operatorIcon, ApiUrls.imageBaseUrl + image);
            textview3.setText(s);
            textview4.setText(s2);
            row.setOnClickListener(new MultiClickListener(14, this, textview4));

            ButtonStyler.style(row);
            return row;
        }

        case 2: {
            View row = LayoutInflater.from(context).inflate(l, null);
            TextView idView = (TextView) row.findViewById(R.id.txtID);
            TextView textview5 = (TextView) row.findViewById(R.id.txtName);
            TextView balanceView = (TextView) row.findViewById(R.id.txtBalance);
            TextView textview6 = (TextView) row.findViewById(R.id.tvBalance);
            TextView textview7 = (TextView) row.findViewById(R.id.txtBusinessName);
            TextView textview8 = (TextView) row.findViewById(R.id.txtMobileNumber);
            textview7.setVisibility(View.GONE);
            textview8.setVisibility(View.GONE);
            textview6.setText((new StringBuilder()).append(((FundTransfer)owner).getResources().getString(R.string.balance)).append(":").toString());
            FundTransferItem item = (FundTransferItem) items.get(n);
            idView.setText(item.id);
            textview5.setText((new StringBuilder()).append(item.firstName).append(" ").append(item.lastName).toString());
            balanceView.setText((new StringBuilder()).append("\u20B9 ").append(item.balance).toString());
            textview7.setText(item.businessName);
            textview8.setText(item.mobileNumber);
            return row;
        }

        case 3: {
            Integer integer = Integer.valueOf(1);
            MyCommission activity = (MyCommission) owner;
            View row = LayoutInflater.from(context).inflate(l, null);
            TextView operatorView = (TextView) row.findViewById(R.id.tvOperator);
            TextView textview9 = (TextView) row.findViewById(R.id.tvCommission);
            TextView textview10 = (TextView) row.findViewById(R.id.tvServiceType);
            ImageView img = (ImageView) row.findViewById(R.id.imageView);
            ImageView imageview1 = (ImageView) row.findViewById(R.id.ivShowCommission);
            CommissionInfo info = (CommissionInfo) items.get(n);
            String s3 = info.operatorName;
            String s4 = info.commissionSurcharge;
            String s5 = info.isFlat;
            operatorView.setText(s3);
            textview10.setText(info.serviceType);
            AppUtils.loadImage(context, img, (new StringBuilder()).append(ApiUrls.imageBaseUrl).append(info.operatorImage).toString());
            s3 = info.isSurcharge;
            Integer integer1 = Integer.valueOf(2);
            if(s3.equals(integer1.toString()) && s5.equals(integer.toString())) {
                textview9.setText(new StringBuilder(s4).append(" % ").append(activity.getResources().getString(R.string.surcharge)).toString());
            } else
            if(s3.equals(integer.toString()) && s5.equals(integer1.toString())) {
                textview9.setText((new StringBuilder()).append(activity.getResources().getString(R.string.rupee)).append(" ").append(s4).append(" ").append(activity.getResources().getString(R.string.flat)).toString());
            } else
            if(s3.equals(integer.toString()) && s5.equals(integer.toString())) {
                textview9.setText((new StringBuilder()).append(s4).append(" %").toString());
            } else
            if(s3.equals(integer1.toString()) && s5.equals(integer1.toString())) {
                textview9.setText((new StringBuilder()).append(activity.getResources().getString(R.string.rupee)).append(" ").append(s4).append(" ").append(activity.getResources().getString(R.string.surcharge)).toString());
            } else {
                textview9.setText("");
            }
            imageview1.setOnClickListener(new MultiClickListener(17, this, info));

            ButtonStyler.style(imageview1);

            return row;
        }

        default: {
            View row = LayoutInflater.from(context).inflate(l, null);
            TextView nameView = (TextView) row.findViewById(R.id.tvBeneficiaryName);
            TextView textview12 = (TextView) row.findViewById(R.id.tvBeneficiaryID);
            TextView textview13 = (TextView) row.findViewById(R.id.tvAccountNumber);
            TextView textview14 = (TextView) row.findViewById(R.id.tvIFSCCode);
            TextView textview15 = (TextView) row.findViewById(R.id.tvBank);
            Button button = (Button) row.findViewById(R.id.btnSelect);
            Button button2 = (Button) row.findViewById(R.id.btnDelete);
            Beneficiary beneficiarydetails = (Beneficiary) items.get(n);
            nameView.setText(beneficiarydetails.name);
            textview12.setText(beneficiarydetails.id);
            textview13.setText(beneficiarydetails.accountNumber);
            textview14.setText(beneficiarydetails.ifsc);
            textview15.setText(beneficiarydetails.bank);
            button.setOnClickListener(new MultiClickListener(28, this, beneficiarydetails));
            button2.setOnClickListener(new MultiClickListener(29, this, textview12));
            ButtonStyler.style(button2, button);
            return row;
        }
        }
    }

    @Override
    public final void onResponse(String s, boolean isError)
    {
        switch (viewType) {
        case 3: {
            Integer integer3 = Integer.valueOf(2);
            Integer integer2 = Integer.valueOf(1);
            MyCommission activity = (MyCommission) owner;
            if (!isError) {
                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getString("status").equals("1")) {
                        JSONArray jsonarray = response.getJSONArray("data");
                        if (jsonarray.length() > 0) {
                            DialogBuilder dialogbuilder = new DialogBuilder(activity);
                            DialogParams params = (DialogParams) dialogbuilder.params;
                            params.cancelable = false;
                            View content = LayoutInflater.from(activity).inflate(R.layout.amount_wise_commission_view, null);
                            TableLayout tablelayout = (TableLayout) content.findViewById(R.id.tableLayout);
                            Button button = (Button) content.findViewById(R.id.btnOk);
                            for (int j = 0; j < jsonarray.length(); j++) {
                                View rowView = LayoutInflater.from(activity).inflate(R.layout.amount_wise_row, null);
                                TextView textview1 = (TextView) rowView.findViewById(R.id.tvAmount);
                                TextView textview2 = (TextView) rowView.findViewById(R.id.tvCommission);
                                JSONObject item = jsonarray.getJSONObject(j);
                                String fromAmount = item.getString("from_amount");
                                String s4 = item.getString("to_amount");
                                String s3 = item.getString("commission_surcharge");
                                String type = item.getString("type");
                                String s5 = item.getString("is_flat_percent");
                                textview1.setText(fromAmount + " - " + s4);
                                if (type.equals(integer3.toString()) && s5.equals(integer2.toString())) {
                                    textview2.setText((new StringBuilder()).append(s3).append("% ").append(activity.getResources().getString(R.string.surcharge)).toString());
                                } else if (type.equals(integer2.toString()) && s5.equals(integer3.toString())) {
                                    textview2.setText((new StringBuilder()).append(activity.getResources().getString(R.string.rupee)).append(s3).append(" ").append(activity.getResources().getString(R.string.flat)).toString());
                                } else if (type.equals(integer2.toString()) && s5.equals(integer2.toString())) {
                                    textview2.setText((new StringBuilder()).append(s3).append("%").toString());
                                } else if (type.equals(integer3.toString()) && s5.equals(integer3.toString())) {
                                    textview2.setText((new StringBuilder()).append(activity.getResources().getString(R.string.rupee)).append(s3).append(" ").append(activity.getResources().getString(R.string.surcharge)).toString());
                                } else {
                                    textview2.setText("");
                                }
                                tablelayout.addView(rowView);
                            }
                            params.view = content;
                            AppDialog dialog = dialogbuilder.build();
                            try {
                                dialog.show();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            button.setOnClickListener(new DismissClickListener(dialog, 0));
                            ButtonStyler.style(button);
                        } else {
                            AppUtils.showToast(activity, activity.getResources().getString(R.string.no_amount_wise_commission_available));
                        }
                    } else {
                        AppUtils.showToast(activity, response.getString("message"));
                    }
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
            }
            return;
        }
        default: {
            Pay2NewDMTBeneficiaries context = (Pay2NewDMTBeneficiaries) this.context;
            Pay2NewDMTBeneficiaries beneficiaries = (Pay2NewDMTBeneficiaries) owner;
            if (!isError) {
                try {
                    JSONObject response = new JSONObject(s);
                    String status = response.getString("status");
                    String s3 = response.getString("message");
                    if (status.equals("1")) {
                        AppUtils.showToast(context, s3);
                        int i = Pay2NewDMTBeneficiaries.DEFAULT_VALUE;
                        beneficiaries.loadBeneficiaries();
                    } else if (status.equals("4")) {
                        AppUtils.showToast(beneficiaries, s3);
                        JSONObject data = response.getJSONObject("data");
                        String s1 = data.getString("referenceKey");
                        String beneficiaryId = data.getString("beneficiaryId");
                        Intent intent = new Intent(beneficiaries, Pay2NewDMTVerificationCode.class);
                        intent.putExtra("referenceKey", s1);
                        intent.putExtra("beneficiaryId", beneficiaryId);
                        intent.putExtra("mobileNumber", beneficiaries.mobileView.getText().toString().trim());
                        intent.putExtra("isDelete", true);
                        beneficiaries.startActivityForResult(intent, 2222);
                    } else {
                        AppUtils.showToast(context, s3);
                    }
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
            }
            return;
        }
        }
    }
}
