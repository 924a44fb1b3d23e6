/*
 * Serves list views on five screens from one ArrayAdapter. The constructor overload used fixes
 * viewType, the row layout and the owner activity, and getView, getFilter and onResponse each
 * switch on viewType to choose the item class, the binding and the reply handling. Row taps go to
 * MultiClickListener with a numeric code, this adapter and a payload. As an ApiResponseListener,
 * the adapter parses JSON replies: viewType 3 shows a dialog of amount-wise commission slabs, and
 * any other viewType handles the reply as a beneficiary result.
 */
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

    /**
     * The branches cast this back to the activity class of the constructor that set it. The casts
     * hold because each constructor pairs exactly one activity type with one viewType.
     */
    public final AppCompatActivity owner;
    // Selects the screen served: 0 members, 1 customer care, 2 fund transfer, 3 commission, else beneficiaries
    public final int viewType;
    /**
     * Used to inflate rows and load images. The viewType 1 and 4 constructors take it typed as the
     * screen itself, and those branches cast it back.
     */
    public final Context context;
    public final int layoutId;
    /**
     * This is the same list object handed to ArrayAdapter's constructor. getView reads it by
     * position, so each entry must be the item class its viewType expects, or the cast throws
     * ClassCastException.
     */
    public final ArrayList items;
    /**
     * Holds the MemberListFilter that getFilter creates on first use for viewTypes 0, 2 and 3. It
     * starts null except in the viewType 4 constructor, whose getFilter calls reach ArrayAdapter's
     * own filter and never read it.
     */
    public Object cachedFilter;

    /**
     * Member transaction history list, viewType 0; each item is a TransactionDetail.
     */
    public RecordAdapter(MemberTransactionHistory activity, Context ctx, ArrayList data) {
        super(ctx, R.layout.member_list_view, data);
        this.viewType = 0;
        owner = activity;
        context = ctx;
        items = data;
        layoutId = R.layout.member_list_view;
    }

    /**
     * Customer care list, viewType 1; each item is a HashMap of strings read by key in getView.
     */
    public RecordAdapter(DTHCustomerCare activity, DTHCustomerCare ctx, ArrayList data) {
        super(ctx, R.layout.customer_care_view, data);
        this.viewType = 1;
        owner = activity;
        context = ctx;
        layoutId = R.layout.customer_care_view;
        items = data;
    }

    /**
     * Fund transfer member list, viewType 2; each item is a FundTransferItem.
     */
    public RecordAdapter(FundTransfer activity, Context ctx, ArrayList data) {
        super(ctx, R.layout.list_item_fund_transfer, data);
        this.viewType = 2;
        owner = activity;
        context = ctx;
        layoutId = R.layout.list_item_fund_transfer;
        items = data;
    }

    /**
     * Commission list, viewType 3; each item is a CommissionInfo, and onResponse uses the same
     * owner to build the slab dialog.
     */
    public RecordAdapter(MyCommission activity, Context ctx, ArrayList data) {
        super(ctx, R.layout.list_item_commission, data);
        this.viewType = 3;
        owner = activity;
        context = ctx;
        layoutId = R.layout.list_item_commission;
        items = data;
    }

    /**
     * Beneficiary list, viewType 4; each item is a Beneficiary, and onResponse's default branch
     * handles replies for this screen.
     */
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
    public final View getView(int position, View view, ViewGroup parent)
    {
        Context context = this.context;
        ArrayList items = this.items;
        int layout = layoutId;
        switch (viewType) {

        case 0: {
            View row = LayoutInflater.from(context).inflate(layout, null);
            TextView nameView = (TextView) row.findViewById(R.id.tvMemberName);
            TextView displayIdView = (TextView) row.findViewById(R.id.tvDisplayID);
            ImageView callIcon = (ImageView) row.findViewById(R.id.ivCall);
            TextView businessNameView = (TextView) row.findViewById(R.id.txtBusinessName);
            TextView mobileNumberView = (TextView) row.findViewById(R.id.txtMobileNumber);
            // These two views are hidden, but they still receive remarks and balance below.
            businessNameView.setVisibility(View.GONE);
            mobileNumberView.setVisibility(View.GONE);
            TransactionDetail detail = (TransactionDetail) items.get(position);
            // Status and amount are joined with one space, so status "Success" and amount "100"
            // show "Success 100".
            nameView.setText(detail.status + " " + detail.amount);
            displayIdView.setText(detail.type);
            businessNameView.setText(detail.remarks);
            mobileNumberView.setText(detail.balance);

            // The call icon is hidden only when the owning history screen has isMyDownlineReport
            // set; otherwise it keeps the layout's visibility.
            if (((MemberTransactionHistory) owner).isMyDownlineReport)
                callIcon.setVisibility(View.GONE);
            // A row tap hands code 11, this adapter and the row's TransactionDetail to
            // MultiClickListener.
            row.setOnClickListener(new MultiClickListener(11, this, detail));

            ButtonStyler.style(row);
            return row;
        }

        case 1: {
            DTHCustomerCare care = (DTHCustomerCare) context;
            View row = LayoutInflater.from(care).inflate(layout, null);
            ImageView operatorIcon = (ImageView) row.findViewById(R.id.ivOperator);
            ImageView callIcon = (ImageView) row.findViewById(R.id.ivCall);
            TextView operatorNameView = (TextView) row.findViewById(R.id.tvOperatorName);
            TextView careNumberView = (TextView) row.findViewById(R.id.tvCustomerCare);
            HashMap careEntry = (HashMap) items.get(position);
            // Values are looked up by string key. A missing key gives null, and a null
            // operator_image is concatenated onto imageBaseUrl as the text "null".
            String operatorId = (String) careEntry.get("operator_id");
            String operatorName = (String) careEntry.get("operator_name");
            String careNumber = (String) careEntry.get("care_number");
            String image = (String) careEntry.get("operator_image");
            AppUtils.loadImage(care, operatorIcon, ApiUrls.imageBaseUrl + image);
            operatorNameView.setText(operatorName);
            careNumberView.setText(careNumber);
            // The tap payload is the care number TextView itself, not a copy of its text.
            row.setOnClickListener(new MultiClickListener(14, this, careNumberView));

            ButtonStyler.style(row);
            return row;
        }

        case 2: {
            View row = LayoutInflater.from(context).inflate(layout, null);
            TextView idView = (TextView) row.findViewById(R.id.txtID);
            TextView nameView = (TextView) row.findViewById(R.id.txtName);
            TextView balanceView = (TextView) row.findViewById(R.id.txtBalance);
            TextView balanceLabel = (TextView) row.findViewById(R.id.tvBalance);
            TextView businessNameView = (TextView) row.findViewById(R.id.txtBusinessName);
            TextView mobileNumberView = (TextView) row.findViewById(R.id.txtMobileNumber);
            businessNameView.setVisibility(View.GONE);
            mobileNumberView.setVisibility(View.GONE);
            // The label is the owner's R.string.balance text followed by a colon.
            balanceLabel.setText((new StringBuilder()).append(((FundTransfer)owner).getResources().getString(R.string.balance)).append(":").toString());
            FundTransferItem item = (FundTransferItem) items.get(position);
            idView.setText(item.id);
            nameView.setText((new StringBuilder()).append(item.firstName).append(" ").append(item.lastName).toString());
            // The balance gets a rupee sign and a space in front, so "250" shows as "₹ 250".
            balanceView.setText((new StringBuilder()).append("\u20B9 ").append(item.balance).toString());
            businessNameView.setText(item.businessName);
            mobileNumberView.setText(item.mobileNumber);
            // This branch attaches no tap listener and applies no ButtonStyler, unlike the others.
            return row;
        }

        case 3: {
            Integer integer = Integer.valueOf(1);
            MyCommission activity = (MyCommission) owner;
            View row = LayoutInflater.from(context).inflate(layout, null);
            TextView operatorView = (TextView) row.findViewById(R.id.tvOperator);
            TextView commissionView = (TextView) row.findViewById(R.id.tvCommission);
            TextView serviceTypeView = (TextView) row.findViewById(R.id.tvServiceType);
            ImageView operatorIcon = (ImageView) row.findViewById(R.id.imageView);
            ImageView showCommissionIcon = (ImageView) row.findViewById(R.id.ivShowCommission);
            CommissionInfo info = (CommissionInfo) items.get(position);
            String s3 = info.operatorName;
            String commissionSurcharge = info.commissionSurcharge;
            String isFlat = info.isFlat;
            operatorView.setText(s3);
            serviceTypeView.setText(info.serviceType);
            AppUtils.loadImage(context, operatorIcon, (new StringBuilder()).append(ApiUrls.imageBaseUrl).append(info.operatorImage).toString());
            // s3 is reused to hold isSurcharge. The chain below compares it and isFlat against "1"
            // and "2", the toString of the two Integers.
            s3 = info.isSurcharge;
            Integer integer1 = Integer.valueOf(2);
            // With commissionSurcharge "1.5": isSurcharge "2" and isFlat "1" give "1.5 % " plus
            // the surcharge string, while "1" and "1" give "1.5 %". Any pair with isFlat "2" gives
            // a rupee prefix with either the flat or the surcharge word.
            if(s3.equals(integer1.toString()) && isFlat.equals(integer.toString())) {
                commissionView.setText(new StringBuilder(commissionSurcharge).append(" % ").append(activity.getResources().getString(R.string.surcharge)).toString());
            } else
            if(s3.equals(integer.toString()) && isFlat.equals(integer1.toString())) {
                commissionView.setText((new StringBuilder()).append(activity.getResources().getString(R.string.rupee)).append(" ").append(commissionSurcharge).append(" ").append(activity.getResources().getString(R.string.flat)).toString());
            } else
            if(s3.equals(integer.toString()) && isFlat.equals(integer.toString())) {
                commissionView.setText((new StringBuilder()).append(commissionSurcharge).append(" %").toString());
            } else
            if(s3.equals(integer1.toString()) && isFlat.equals(integer1.toString())) {
                commissionView.setText((new StringBuilder()).append(activity.getResources().getString(R.string.rupee)).append(" ").append(commissionSurcharge).append(" ").append(activity.getResources().getString(R.string.surcharge)).toString());
            } else {
                // Any other pair, such as "0" or "3", clears the commission text.
                commissionView.setText("");
            }
            // Only the show-commission icon is clickable and styled here; its tap passes code 17
            // and the row's CommissionInfo.
            showCommissionIcon.setOnClickListener(new MultiClickListener(17, this, info));

            ButtonStyler.style(showCommissionIcon);

            return row;
        }

        // Covers viewType 4 and any other value; the items are Beneficiary objects.
        default: {
            View row = LayoutInflater.from(context).inflate(layout, null);
            TextView nameView = (TextView) row.findViewById(R.id.tvBeneficiaryName);
            TextView beneficiaryIdView = (TextView) row.findViewById(R.id.tvBeneficiaryID);
            TextView accountNumberView = (TextView) row.findViewById(R.id.tvAccountNumber);
            TextView ifscView = (TextView) row.findViewById(R.id.tvIFSCCode);
            TextView bankView = (TextView) row.findViewById(R.id.tvBank);
            Button selectButton = (Button) row.findViewById(R.id.btnSelect);
            Button deleteButton = (Button) row.findViewById(R.id.btnDelete);
            Beneficiary beneficiarydetails = (Beneficiary) items.get(position);
            nameView.setText(beneficiarydetails.name);
            beneficiaryIdView.setText(beneficiarydetails.id);
            accountNumberView.setText(beneficiarydetails.accountNumber);
            ifscView.setText(beneficiarydetails.ifsc);
            bankView.setText(beneficiarydetails.bank);
            // Select passes the whole Beneficiary with code 28. Delete passes the ID TextView with
            // code 29, not the Beneficiary.
            selectButton.setOnClickListener(new MultiClickListener(28, this, beneficiarydetails));
            deleteButton.setOnClickListener(new MultiClickListener(29, this, beneficiaryIdView));
            ButtonStyler.style(deleteButton, selectButton);
            return row;
        }
        }
    }

    @Override
    public final void onResponse(String result, boolean isError)
    {
        switch (viewType) {
        case 3: {
            Integer integer3 = Integer.valueOf(2);
            Integer integer2 = Integer.valueOf(1);
            MyCommission activity = (MyCommission) owner;
            if (!isError) {
                try {
                    JSONObject response = new JSONObject(result);
                    // A status of "1" means data holds the slab array. Any other status shows the
                    // reply's message as a toast.
                    if (response.getString("status").equals("1")) {
                        JSONArray slabs = response.getJSONArray("data");
                        if (slabs.length() > 0) {
                            DialogBuilder builder = new DialogBuilder(activity);
                            DialogParams params = (DialogParams) builder.params;
                            // The dialog is made non-cancelable through the builder's params, so
                            // okButton is the way to close it.
                            params.cancelable = false;
                            View content = LayoutInflater.from(activity).inflate(R.layout.amount_wise_commission_view, null);
                            TableLayout table = (TableLayout) content.findViewById(R.id.tableLayout);
                            Button okButton = (Button) content.findViewById(R.id.btnOk);
                            // Inflates one amount_wise_row per slab and appends it to the table in
                            // array order. The amount column reads "from - to", for example "100 -
                            // 500".
                            for (int j = 0; j < slabs.length(); j++) {
                                View rowView = LayoutInflater.from(activity).inflate(R.layout.amount_wise_row, null);
                                TextView amountView = (TextView) rowView.findViewById(R.id.tvAmount);
                                TextView commissionView = (TextView) rowView.findViewById(R.id.tvCommission);
                                JSONObject item = slabs.getJSONObject(j);
                                String fromAmount = item.getString("from_amount");
                                String toAmount = item.getString("to_amount");
                                String commissionSurcharge = item.getString("commission_surcharge");
                                String type = item.getString("type");
                                String isFlatPercent = item.getString("is_flat_percent");
                                amountView.setText(fromAmount + " - " + toAmount);
                                // Uses the same "1"/"2" pairs as getView's case 3, but with
                                // different spacing. For example, "1.5" with type "2" and percent
                                // "1" shows "1.5% " plus surcharge, and type "1" with percent "2"
                                // puts the rupee string directly before the amount.
                                if (type.equals(integer3.toString()) && isFlatPercent.equals(integer2.toString())) {
                                    commissionView.setText((new StringBuilder()).append(commissionSurcharge).append("% ").append(activity.getResources().getString(R.string.surcharge)).toString());
                                } else if (type.equals(integer2.toString()) && isFlatPercent.equals(integer3.toString())) {
                                    commissionView.setText((new StringBuilder()).append(activity.getResources().getString(R.string.rupee)).append(commissionSurcharge).append(" ").append(activity.getResources().getString(R.string.flat)).toString());
                                } else if (type.equals(integer2.toString()) && isFlatPercent.equals(integer2.toString())) {
                                    commissionView.setText((new StringBuilder()).append(commissionSurcharge).append("%").toString());
                                } else if (type.equals(integer3.toString()) && isFlatPercent.equals(integer3.toString())) {
                                    commissionView.setText((new StringBuilder()).append(activity.getResources().getString(R.string.rupee)).append(commissionSurcharge).append(" ").append(activity.getResources().getString(R.string.surcharge)).toString());
                                } else {
                                    commissionView.setText("");
                                }
                                table.addView(rowView);
                            }
                            // The content view must be set on params before build, so the built
                            // dialog contains the table.
                            params.view = content;
                            AppDialog dialog = builder.build();
                            try {
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The OK listener is attached after show; it gets the built dialog and
                            // 0.
                            okButton.setOnClickListener(new DismissClickListener(dialog, 0));
                            ButtonStyler.style(okButton);
                        } else {
                            // An empty data array with status "1" only shows a toast, and no
                            // dialog is built.
                            AppUtils.showToast(activity, activity.getResources().getString(R.string.no_amount_wise_commission_available));
                        }
                    } else {
                        AppUtils.showToast(activity, response.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        default: {
            Pay2NewDMTBeneficiaries context = (Pay2NewDMTBeneficiaries) this.context;
            Pay2NewDMTBeneficiaries beneficiaries = (Pay2NewDMTBeneficiaries) owner;
            if (!isError) {
                try {
                    JSONObject response = new JSONObject(result);
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // Status "1" shows the message and reloads the list through loadBeneficiaries.
                    if (status.equals("1")) {
                        AppUtils.showToast(context, message);
                        int i = Pay2NewDMTBeneficiaries.DEFAULT_VALUE;
                        beneficiaries.loadBeneficiaries();
                    } else if (status.equals("4")) {
                        AppUtils.showToast(beneficiaries, message);
                        JSONObject data = response.getJSONObject("data");
                        String referenceKey = data.getString("referenceKey");
                        String beneficiaryId = data.getString("beneficiaryId");
                        Intent intent = new Intent(beneficiaries, Pay2NewDMTVerificationCode.class);
                        intent.putExtra("referenceKey", referenceKey);
                        intent.putExtra("beneficiaryId", beneficiaryId);
                        intent.putExtra("mobileNumber", beneficiaries.mobileView.getText().toString().trim());
                        intent.putExtra("isDelete", true);
                        beneficiaries.startActivityForResult(intent, 2222);
                    } else {
                        // Any other status only shows the message.
                        AppUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        }
    }
}
