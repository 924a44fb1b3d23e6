/*
 * Renders list rows for many unrelated screens through one ArrayAdapter, picking the row type from
 * a viewType fixed by whichever constructor overload built the adapter. Each constructor stores
 * the host, a context, the item list and a layout id, and passes the same list and layout to
 * ArrayAdapter. getView switches on viewType. Each branch inflates the layout, casts the context
 * or host to the activity it expects, fills the row from the item at that position, and wires
 * listeners that receive this adapter. The longer branches are delegated to private bind methods.
 * Server replies come back through onResponse, which switches on the same viewType to show toasts,
 * build an amount-wise commission dialog or reload the beneficiary list.
 */
package adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.measurement.ButtonStyler;

import app.util.CommonUtils;

import app.core.AppUtils;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import core.DthPackage;
import core.CircleItem;
import app.core.CustomerBankItem;
import app.core.KeyValueItem;
import app.core.NotificationItem;
import core.OfferItem;
import app.core.OperatorItem;
import core.PackageItem;
import app.core.PlanInfo;
import app.core.PlanItem;
import app.core.StateItem;

import app.adapter.FundRequestItem;
import app.adapter.MemberCreditDebitClickListener;

import app.listeners2.BankAccountItem;
import items.ChipCheckedListener;
import app.listeners2.CommissionDetails;
import app.listeners2.DismissClickListener;
import app.listeners2.DisputeItem2;

import app.aeps.BeneficiaryActionClickListener;

import v3.Beneficiary;
import v3.BankInfo;

import util.InputUtils;

import com.dalrorex.OffersActivity;
import com.dalrorex.R;
import com.dalrorex.add_money.AddMoneyMenu1;
import com.dalrorex.add_money.AddMoneyPaymentOption1;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSTransactionHistory;
import com.dalrorex.banking.aeps.pay2new.Pay2NewSelectBank;
import com.dalrorex.home.DTHPlansActivity;
import com.dalrorex.home.PlansActivity;
import com.dalrorex.home.SelectBillingUnit;
import com.dalrorex.home.SelectCircle;
import com.dalrorex.home.SelectDTHBoxPackage;
import com.dalrorex.home.SelectOTTPlan;
import com.dalrorex.home.SelectOperator;
import com.dalrorex.home.SelectSetTopBox;
import com.dalrorex.home.SelectState;
import com.dalrorex.home.SelectVIPNumber;
import com.dalrorex.reports.FundRequestSummary;
import com.dalrorex.reports.InternalPaymentTransferReport;
import com.dalrorex.reports.MemberCreditDebit;
import com.dalrorex.reports.OperatorwiseProfitReport;
import com.dalrorex.reports.TransactionReport;
import com.dalrorex.reports.WalletTopup;
import com.dalrorex.settings.BankDetails;
import com.dalrorex.settings.CustomerBanks;
import com.dalrorex.settings.DisputeSummary;
import com.dalrorex.settings.DownlinePackages;
import com.dalrorex.settings.ViewPackageCommission;
import com.dalrorex.settings.ViewPackageServices;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * viewType never changes after construction, so one adapter instance only ever draws one kind of
 * row. The item list is raw, and every branch casts the element at the position to the type it
 * expects. A list holding any other type therefore fails with ClassCastException when that row is
 * drawn, not when the adapter is built.
 */
public final class MultiItemAdapter extends ArrayAdapter
        implements ApiResponseListener {

    /**
     * Selects the branch in both getView and onResponse. getView has cases 0 to 27 and sends every
     * other value to the bank-selection default. onResponse only distinguishes 13 and 21 and
     * treats every other value as the beneficiaries screen.
     */
    public final int viewType;
    /**
     * Kept as Object and cast on use to the concrete activity each branch expects, mostly to read
     * resources or call back into it. A host of another class throws ClassCastException the first
     * time such a branch runs.
     */
    public final Object host;
    /**
     * Used to inflate rows, load images, resolve colours and show toasts. Most branches cast it to
     * the same concrete activity as the host, so the pairing chosen at construction must match the
     * viewType.
     */
    public final Context context;
    /**
     * The very list handed to ArrayAdapter, so positions passed to getView index it directly and
     * match the superclass count.
     */
    public final ArrayList items;
    /**
     * Inflated by every getView branch and also given to ArrayAdapter. Its view ids must be the
     * ones the selected branch looks up, or findViewById returns null and the next setText throws.
     */
    public final int layoutId;

    /**
     * viewType 0 draws DTH plan groups, each row holding one chip per validity option of the
     * group.
     */
    public MultiItemAdapter (DTHPlansActivity host,
                             DTHPlansActivity context,
                             ArrayList items) {
        super (context, R.layout.dth_plan_view, items);
        viewType = 0;
        this.host = host;
        this.context = context;
        this.items = items;
        layoutId = R.layout.dth_plan_view;
    }

    /**
     * Overload with a caller-chosen viewType and the circle_view layout. Cases 4, 11, 12, 16 and
     * the getView default have no dedicated constructor, so only this overload or the fund-request
     * one can reach them. The caller must pair the viewType with a host and context of the
     * matching activity class.
     */
    public MultiItemAdapter (androidx.appcompat.app.AppCompatActivity host,
                             androidx.appcompat.app.AppCompatActivity context,
                             ArrayList items,
                             int viewType) {
        super (context, R.layout.circle_view, items);
        this.viewType = viewType;
        this.host = host;
        this.context = context;
        layoutId = R.layout.circle_view;
        this.items = items;
    }

    // The flag only selects this overload and its layout.
    public MultiItemAdapter (androidx.appcompat.app.AppCompatActivity host,
                             androidx.appcompat.app.AppCompatActivity context,
                             ArrayList items,
                             int viewType,
                             boolean useFundRequestLayout) {
        // The fund-request row layout carries the ids that cases 11, 12 and 16 look up: amount,
        // transaction number, both banks, status and request date. Cases 12 and 16 also look up
        // the destination block and tv1 label.
        super (context, R.layout.list_item_fund_request, items);
        this.viewType = viewType;
        this.host = host;
        this.context = context;
        layoutId = R.layout.list_item_fund_request;
        this.items = items;
    }

    /**
     * viewType 1 draws plain plan rows. The host is a PlanListHost, and case 1 casts neither host
     * nor context, so any Context can be supplied here.
     */
    public MultiItemAdapter (PlanListHost host,
                             Context context,
                             ArrayList items) {
        super (context, R.layout.plan_view_1, items);
        viewType = 1;
        this.host = host;
        this.context = context;
        this.items = items;
        layoutId = R.layout.plan_view_1;
    }

    /**
     * viewType 22 draws package service rows, each an icon plus a message.
     */
    public MultiItemAdapter (ViewPackageServices host,
                             ViewPackageServices context,
                             ArrayList items) {
        super (context, R.layout.package_service_view, items);
        viewType = 22;
        this.host = host;
        this.context = context;
        layoutId = R.layout.package_service_view;
        this.items = items;
    }

    /**
     * viewType 24 draws the add-money option menu, handled in bindPaymentOptionView.
     */
    public MultiItemAdapter (AddMoneyMenu1 host,
                             AddMoneyMenu1 context,
                             ArrayList items) {
        super (context, R.layout.payment_option_view, items);
        viewType = 24;
        this.host = host;
        this.context = context;
        layoutId = R.layout.payment_option_view;
        this.items = items;
    }

    /**
     * viewType 6 draws OTT plans with code, duration and amount.
     */
    public MultiItemAdapter (SelectOTTPlan host,
                             SelectOTTPlan context,
                             ArrayList items) {
        super (context, R.layout.ott_plan_view, items);
        viewType = 6;
        this.host = host;
        this.context = context;
        layoutId = R.layout.ott_plan_view;
        this.items = items;
    }

    /**
     * viewType 5 draws DTH box packages with name, description and amount.
     */
    public MultiItemAdapter (SelectDTHBoxPackage host,
                             SelectDTHBoxPackage context,
                             ArrayList items) {
        super (context, R.layout.dth_box_package_view, items);
        viewType = 5;
        this.host = host;
        this.context = context;
        layoutId = R.layout.dth_box_package_view;
        this.items = items;
    }

    /**
     * viewType 23 draws offer banners through bindOffersView.
     */
    public MultiItemAdapter (OffersActivity host,
                             OffersActivity context,
                             ArrayList items) {
        super (context, R.layout.slider_layout_2, items);
        viewType = 23;
        this.host = host;
        this.context = context;
        layoutId = R.layout.slider_layout_2;
        this.items = items;
    }

    /**
     * viewType 2 draws plan rows from key/value pairs, with the key as description and the value
     * as amount.
     */
    public MultiItemAdapter (PlansActivity host,
                             PlansActivity context,
                             ArrayList items) {
        super (context, R.layout.plan_view, items);
        viewType = 2;
        this.host = host;
        this.context = context;
        this.items = items;
        layoutId = R.layout.plan_view;
    }

    /**
     * viewType 20 draws downline packages through bindPackageView.
     */
    public MultiItemAdapter (DownlinePackages host,
                             DownlinePackages context,
                             ArrayList items) {
        super (context, R.layout.package_view, items);
        viewType = 20;
        this.host = host;
        this.context = context;
        layoutId = R.layout.package_view;
        this.items = items;
    }

    /**
     * viewType 18 draws customer bank accounts through bindCustomerBankView.
     */
    public MultiItemAdapter (CustomerBanks host,
                             CustomerBanks context,
                             ArrayList items) {
        super (context, R.layout.bank_view, items);
        viewType = 18;
        this.host = host;
        this.context = context;
        layoutId = R.layout.bank_view;
        this.items = items;
    }

    /**
     * viewType 8 draws set-top box choices.
     */
    public MultiItemAdapter (SelectSetTopBox host,
                             SelectSetTopBox context,
                             ArrayList items) {
        super (context, R.layout.set_top_box_view, items);
        viewType = 8;
        this.host = host;
        this.context = context;
        layoutId = R.layout.set_top_box_view;
        this.items = items;
    }

    /**
     * viewType 9 draws the state list.
     */
    public MultiItemAdapter (SelectState host,
                             SelectState context,
                             ArrayList items) {
        super (context, R.layout.state_view, items);
        viewType = 9;
        this.host = host;
        this.context = context;
        layoutId = R.layout.state_view;
        this.items = items;
    }

    /**
     * viewType 25 draws the second-level payment options through bindPaymentOption1View.
     */
    public MultiItemAdapter (AddMoneyPaymentOption1 host,
                             AddMoneyPaymentOption1 context,
                             ArrayList items) {
        super (context, R.layout.payment_option_view_1, items);
        viewType = 25;
        this.host = host;
        this.context = context;
        layoutId = R.layout.payment_option_view_1;
        this.items = items;
    }

    /**
     * viewType 3 draws billing units.
     */
    public MultiItemAdapter (SelectBillingUnit host,
                             SelectBillingUnit context,
                             ArrayList items) {
        super (context, R.layout.billing_unit_view, items);
        viewType = 3;
        this.host = host;
        this.context = context;
        layoutId = R.layout.billing_unit_view;
        this.items = items;
    }

    /**
     * viewType 10 draws VIP numbers with discount pricing.
     */
    public MultiItemAdapter (SelectVIPNumber host,
                             SelectVIPNumber context,
                             ArrayList items) {
        super (context, R.layout.vip_number_view, items);
        viewType = 10;
        this.host = host;
        this.context = context;
        layoutId = R.layout.vip_number_view;
        this.items = items;
    }

    /**
     * viewType 17 draws the owner's bank details through bindBankView.
     */
    public MultiItemAdapter (BankDetails host,
                             BankDetails context,
                             ArrayList items) {
        super (context, R.layout.list_item_bank_details, items);
        viewType = 17;
        this.host = host;
        this.context = context;
        layoutId = R.layout.list_item_bank_details;
        this.items = items;
    }

    /**
     * viewType 7 draws operators. This is the only overload that takes the layout from the caller,
     * and that layout must contain operator_image and tvOperator.
     */
    public MultiItemAdapter (SelectOperator host,
                             SelectOperator context,
                             int layoutId,
                             ArrayList items) {
        super (context, layoutId, items);
        viewType = 7;
        this.host = host;
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * viewType 26 draws beneficiaries through bindBeneficiaryView. Replies to their actions reach
     * the default branch of onResponse.
     */
    public MultiItemAdapter (Pay2NewAEPSBeneficiaries host,
                             Pay2NewAEPSBeneficiaries context,
                             ArrayList items) {
        super (context, R.layout.pay2new_aeps_beneficiary_view, items);
        viewType = 26;
        this.host = host;
        this.context = context;
        layoutId = R.layout.pay2new_aeps_beneficiary_view;
        this.items = items;
    }

    /**
     * viewType 27 draws transaction history rows built from JSON strings.
     */
    public MultiItemAdapter (Pay2NewAEPSTransactionHistory host,
                             Pay2NewAEPSTransactionHistory context,
                             ArrayList items) {
        super (context, R.layout.pay2new_dmt_transaction_view, items);
        viewType = 27;
        this.host = host;
        this.context = context;
        layoutId = R.layout.pay2new_dmt_transaction_view;
        this.items = items;
    }

    /**
     * viewType 21 draws package commission rows. onResponse case 21 turns commission replies into
     * a slab dialog for the same host.
     */
    public MultiItemAdapter (ViewPackageCommission host,
                             ViewPackageCommission context,
                             ArrayList items) {
        super (context, R.layout.list_item_commission, items);
        viewType = 21;
        this.host = host;
        this.context = context;
        layoutId = R.layout.list_item_commission;
        this.items = items;
    }

    /**
     * viewType 19 draws dispute summaries through bindDisputeView.
     */
    public MultiItemAdapter (DisputeSummary host,
                             DisputeSummary context,
                             ArrayList items) {
        super (context, R.layout.list_item_dispute, items);
        viewType = 19;
        this.host = host;
        this.context = context;
        layoutId = R.layout.list_item_dispute;
        this.items = items;
    }

    /**
     * viewType 14 draws the operator-wise profit report.
     */
    public MultiItemAdapter (OperatorwiseProfitReport host,
                             OperatorwiseProfitReport context,
                             ArrayList items) {
        super (context, R.layout.operatorwise_report_view, items);
        viewType = 14;
        this.host = host;
        this.context = context;
        this.items = items;
        layoutId = R.layout.operatorwise_report_view;
    }

    /**
     * viewType 13 draws member credit/debit entries. onResponse case 13 toasts the replies to
     * their actions.
     */
    public MultiItemAdapter (MemberCreditDebit host,
                             MemberCreditDebit context,
                             ArrayList items) {
        super (context, R.layout.member_cr_dr_view, items);
        viewType = 13;
        this.host = host;
        this.context = context;
        this.items = items;
        layoutId = R.layout.member_cr_dr_view;
    }

    /**
     * viewType 15 draws the wallet transaction report through bindTransactionView.
     */
    public MultiItemAdapter (TransactionReport host,
                             TransactionReport context,
                             ArrayList items) {
        super (context, R.layout.transaction_report_view_1, items);
        viewType = 15;
        this.host = host;
        this.context = context;
        layoutId = R.layout.transaction_report_view_1;
        this.items = items;
    }

    /**
     * Returns a freshly inflated row on every call. The recycled view argument is never read, so
     * no text, visibility or listener from an earlier row carries over. Rows are inflated with a
     * null parent, so the list does not supply the root's layout parameters. Each branch casts
     * context, host and item to its own types, so all three must match the constructor that set
     * viewType.
     */
    @Override
    public View getView (final int position,
                         View view,
                         ViewGroup parent) {
        switch (viewType) {
            case 0: {
                final DTHPlansActivity context;
                View row;
                TextView tvPlanAmount;
                TextView tvPlanDescription;
                TextView tvTitle;
                final ChipGroup chipGroup;
                ItemGroup planItem;
                String planType;
                ArrayList validityList;
                KeyValue validityItem;
                Chip chip;

                // Case 0 needs a DTHPlansActivity context. The cast throws if the adapter was
                // built otherwise.
                context = (DTHPlansActivity) this.context;
                row = LayoutInflater.from (context)
                        .inflate (layoutId, null);
                tvPlanAmount = row.findViewById (R.id.tvPlanAmount);
                tvPlanDescription = row.findViewById (R.id.tvDescription);
                tvTitle = row.findViewById (R.id.tvPlanName);
                chipGroup = row.findViewById (R.id.chipGroup);
                // The group's label becomes the title and its code the description. Its items list
                // holds the KeyValue validity entries turned into chips below.
                planItem = (ItemGroup) items.get (position);
                planType = planItem.code;
                validityList = planItem.items;
                // Add data.
                tvPlanDescription.setText (planType);
                tvTitle.setText (planItem.label);
                // Add chips.
                chipGroup.removeAllViews (); // Clear chips before adding.
                // removeAllViews just above empties the freshly inflated group of any chips the
                // layout declares, so the group ends up holding only validity chips, in list
                // order.
                for (int i = 0; i < validityList.size (); i++) {
                    // Each chip is inflated from its own layout with no parent and added to the
                    // group at the end of the iteration.
                    chip = (Chip) LayoutInflater.from (context)
                            .inflate (R.layout.validity_view, null);
                    // Add data.
                    validityItem = (KeyValue) validityList.get (i);
                    chip.setText (validityItem.value);
                    // Add listener.
                    chip.setOnCheckedChangeListener (
                            new ChipCheckedListener (
                                    validityItem,
                                    tvPlanAmount
                            )
                    );
                    // The first chip is checked only after its listener is attached, so that
                    // listener sees the change and can fill the amount view for the first
                    // validity. With an empty validity list, no chip is checked and the amount
                    // keeps the layout's text.
                    if (i == 0) { // Select 1st chip after adding listener.
                        chip.setChecked (true);
                    }
                    // Add to group.
                    chipGroup.addView (chip);
                }
                // Add to view.
                row.setOnClickListener (new PlanSelectListener (
                        this,
                        chipGroup,
                        tvTitle,
                        tvPlanDescription,
                        tvPlanAmount
                ));
                // The row's click listener receives the live chip group and text views rather than
                // a snapshot of the item, so a click reflects whatever chip is checked at that
                // moment.
                ButtonStyler.style (row);
                return (row);
            }
            case 1: {
                final View row;
                PlanItem planItem;
                TextView tvPlanAmount;
                TextView tvTitle;
                TextView tvValidity;

                // No cast is needed here because any Context can inflate. This is why the
                // PlanListHost overload may pass a plain Context.
                row = LayoutInflater.from (context)
                        .inflate (layoutId, null);
                // Add data.
                tvTitle = (TextView) row.findViewById (R.id.tvDescription);
                tvValidity = (TextView) row.findViewById (R.id.tvValidity);
                tvPlanAmount = (TextView) row.findViewById (R.id.tvPlanAmount);
                planItem = (PlanItem) items.get (position);
                tvTitle.setText (planItem.description);
                tvPlanAmount.setText (planItem.amount);
                // The validity prefix is a fixed English literal, not a string resource, so it is
                // not localized like the other labels.
                tvValidity.setText ("Validity: " + planItem.validity);
                row.setOnClickListener (new PlanClickListener (
                        this,
                        tvTitle,
                        tvValidity,
                        tvPlanAmount,
                        0
                ));
                // PlanClickListener received the three text views plus mode 0, so the text shown
                // here is what it has to work with.
                ButtonStyler.style (row);
                return (row);
            }
            case 2: {
                final View row;
                final TextView tvAmount;
                TextView tvDescription;
                KeyValueItem item;

                // The PlansActivity cast is used only for inflation. The key fills the description
                // and the value the amount.
                row = LayoutInflater.from ((PlansActivity) context)
                        .inflate (layoutId, null);
                tvAmount = (TextView) row.findViewById (R.id.tvPlanAmount);
                tvDescription = (TextView) row.findViewById (R.id.tvDescription);
                // Add data.
                item = (KeyValueItem) items.get (position);
                tvDescription.setText (item.key);
                tvAmount.setText (item.value);
                // Add listener.
                row.setOnClickListener (new DialogButtonListener(
                        this,
                        tvAmount,
                        tvDescription,
                        2
                        ));
                ButtonStyler.style (row);
                return (row);
            }
            case 3: {
                final View row;
                TextView tvStateName;
                TextView tvStateCode;
                NamedItem item;

                // Billing units reuse the generic txt1 and txt2 slots, with the name on the first
                // and the code on the second.
                row = LayoutInflater.from ((SelectBillingUnit) context)
                        .inflate (layoutId, null);
                tvStateName = (TextView) row.findViewById (R.id.txt1);
                tvStateCode = (TextView) row.findViewById (R.id.txt2);
                // NamedItem must expose name and code. The whole item, not just the text, is
                // handed to the click listener with code 2.
                item = (NamedItem) items.get (position);
                tvStateName.setText (item.name);
                tvStateCode.setText (item.code);
                row.setOnClickListener (new MultiClickListener (
                        2,
                        this,
                        item
                ));
                ButtonStyler.style (row);
                return (row);
            }
            case 4: {
                // Reachable only by passing viewType 4 to a generic constructor, with a
                // SelectCircle context or the cast throws.
                final View row = LayoutInflater.from ((SelectCircle) context)
                        .inflate (layoutId, null);
                TextView tvTitle = row.findViewById (R.id.tvCircle);
                // Add data.
                CircleItem item = (CircleItem) items.get (position);
                tvTitle.setText (item.name);
                // Add listener.
                row.setOnClickListener (new MultiClickListener (
                        3,
                        this,
                        item
                ));
                ButtonStyler.style (row);
                return (row);
            }
            case 5: {
                final View row = LayoutInflater.from ((SelectDTHBoxPackage) context)
                        .inflate (layoutId, null);
                TextView tvName = row.findViewById (R.id.tvName);
                TextView tvDescription = row.findViewById (R.id.tvDescription);
                TextView tvAmount = row.findViewById (R.id.tvAmount);
                // Add data.
                DthPackage item = (DthPackage) items.get (position);
                // Name, description and amount are shown as sent, and the amount is not
                // reformatted.
                tvName.setText (item.name);
                tvDescription.setText (item.description);
                tvAmount.setText (item.amount);
                // Add listener.
                row.setOnClickListener (new MultiClickListener (
                        4,
                        this,
                        item
                ));
                ButtonStyler.style (row);
                return (row);
            }
            case 6: {
                final View row = LayoutInflater.from ((SelectOTTPlan) context)
                        .inflate (layoutId, null);
                TextView tvPlanCode = row.findViewById (R.id.tvPlanCode);
                TextView tvDuration = row.findViewById (R.id.tvDuration);
                TextView tvAmount = row.findViewById (R.id.tvAmount);
                // Add data.
                PlanInfo item = (PlanInfo) items.get (position);
                tvPlanCode.setText (item.planCode);
                // Duration text joins the duration, a space, the day count and the localized days
                // word in brackets. For example, duration 1 Month with 30 days becomes 1 Month [30
                // days] when the resource reads days.
                tvDuration.setText (
                        item.duration +
                                " [" +
                                item.durationInDays +
                                " " +
                                ((SelectOTTPlan) host).getResources ()
                                        .getString (R.string.days) +
                                "]"
                );
                tvAmount.setText (item.amount);
                // Add listener.
                row.setOnClickListener (new MultiClickListener (
                        5,
                        this,
                        item
                ));
                ButtonStyler.style (row);
                return (row);
            }
            case 7: {
                final SelectOperator context;
                View row;
                ImageView ivOperator;
                TextView tvOperatorName;
                OperatorItem item;

                context = (SelectOperator) this.context;
                row = LayoutInflater.from (context)
                        .inflate (layoutId, null);
                ivOperator = row.findViewById (R.id.operator_image);
                tvOperatorName = row.findViewById (R.id.tvOperator);
                // Add data.
                item = (OperatorItem) items.get (position);
                tvOperatorName.setText (item.name);
                // The image address is the shared operator image base plus the item's relative
                // imagePath. Fetching and caching are left to AppUtils.loadImage.
                AppUtils.loadImage (
                        context,
                        ivOperator,
                        ApiUrls.operatorImageUrl + item.imagePath
                );
                // Add listener.
                row.setOnClickListener (new MultiClickListener (
                        6,
                        this,
                        item
                ));
                ButtonStyler.style (row);
                return (row);
            }
            case 8: {
                final View row = LayoutInflater.from ((SelectSetTopBox) context)
                        .inflate (layoutId, null);
                TextView tvName = row.findViewById (R.id.tvName);
                TextView tvDescription = row.findViewById (R.id.tvDescription);
                // Add data.
                SetTopBoxItem item = (SetTopBoxItem) items.get (position);
                // Set-top box rows show only name and description. The item goes to
                // MultiClickListener with code 7.
                tvName.setText (item.name);
                tvDescription.setText (item.description);
                // Add listener.
                row.setOnClickListener (new MultiClickListener (
                        7,
                        this,
                        item
                ));
                ButtonStyler.style (row);
                return (row);
            }
            case 9: {
                final View row;
                TextView txtState;
                StateItem item;

                // State rows show just the name, and the StateItem goes to the listener with code
                // 8.
                row = LayoutInflater.from ((SelectState) context)
                        .inflate (layoutId, null);
                txtState = (TextView) row.findViewById (R.id.tvState);
                item = (StateItem) items.get (position);
                txtState.setText (item.name);
                row.setOnClickListener (new MultiClickListener (
                        8,
                        this,
                        item
                ));
                ButtonStyler.style (row);
                return (row);
            }
            case 10: {
                // Case 10 turns two numeric strings from the item into a selling price, an
                // original price and a discount percentage, all with BigDecimal to avoid binary
                // rounding.
                final View row = LayoutInflater.from ((SelectVIPNumber) context)
                        .inflate (layoutId, null);
                TextView tvNumber = row.findViewById (R.id.tvNumber);
                TextView tvAmount = row.findViewById (R.id.tvAmount);
                TextView tvTotalAmount = row.findViewById (R.id.tvRupeeTotal);
                TextView tvOriginalAmount = row.findViewById (R.id.tvTotalAmount);
                TextView tvDiscount = row.findViewById (R.id.tvDiscount);
                TextView tvEnquiry = row.findViewById (R.id.tvEnquiry);
                TextView tvBookNow = row.findViewById (R.id.tvBookNow);
                BigDecimal bigAmount;
                BigDecimal bigTotal;
                BigDecimal bigDiscount;
                BigDecimal bigDiscountPercentage;

                // Add strike line.
                tvTotalAmount.setPaintFlags (Paint.STRIKE_THRU_TEXT_FLAG);
                // Both price views get the strike-through flag. tvOriginalAmount receives the
                // computed original price below, while tvTotalAmount keeps its layout text and is
                // only shown or hidden here.
                tvOriginalAmount.setPaintFlags (Paint.STRIKE_THRU_TEXT_FLAG);
                // Add data.
                OptionItem optionItem = (OptionItem) items.get (position);
                // optionId is shown as the number, optionName is parsed as the selling amount, and
                // optionValue as the discount.
                tvNumber.setText (optionItem.optionId);
                // A missing or non-numeric amount becomes zero instead of failing the row. A null
                // string and bad text both land in the catch.
                try {
                    bigAmount = new BigDecimal (optionItem.optionName);
                } catch (Exception exc) {
                    bigAmount = BigDecimal.ZERO;
                }
                // Trailing zeros are dropped so 900.00 shows as 900, and toPlainString stops that
                // from printing as 9E+2. Zero is rebuilt with scale 0 because stripTrailingZeros
                // has not reduced a zero's scale on every Java runtime, which would print 0.00.
                bigAmount = bigAmount.signum () == 0 ?
                        new BigDecimal (BigInteger.ZERO, 0) :
                        bigAmount.stripTrailingZeros ();
                tvAmount.setText (bigAmount.toPlainString ());
                try {
                    bigDiscount = new BigDecimal (optionItem.optionValue);
                } catch (Exception exc) {
                    bigDiscount = BigDecimal.ZERO;
                }
                // compareTo returns -1, 0 or 1, so only a strictly positive discount shows the
                // original price. A zero, negative or unreadable discount hides both
                // struck-through views.
                if (bigDiscount.compareTo (BigDecimal.ZERO) == 1) {
                    // The original price is the amount plus the discount, so 900 and 100 give
                    // 1000, printed the same plain way as the amount.
                    bigTotal = bigAmount.add (bigDiscount);
                    bigTotal = bigTotal.signum () == 0 ?
                            new BigDecimal (BigInteger.ZERO, 0) :
                            bigTotal.stripTrailingZeros ();
                    tvOriginalAmount.setText (bigTotal.toPlainString ());
                } else {
                    tvTotalAmount.setVisibility (View.GONE);
                    tvOriginalAmount.setVisibility (View.GONE);
                }
                // The percentage is taken against the selling amount, not the original. With 100
                // off 900, the result is 100 * 100 / 900 = 11.11 at two places HALF_UP, and
                // intValue truncates that to 11% OFF. A zero amount yields 0 instead of dividing
                // by zero. A zero discount still divides and shows 0% OFF.
                bigDiscountPercentage = bigAmount.signum () == 0 ?
                        BigDecimal.ZERO :
                        bigDiscount
                                .multiply (new BigDecimal (100))
                                .divide (bigAmount, 2, RoundingMode.HALF_UP);
                tvDiscount.setText (
                        bigDiscountPercentage.intValue () +
                                "% OFF"
                );
                // Add listener.
                tvBookNow.setOnClickListener (new DialogButtonListener (
                        this,
                        tvNumber,
                        tvAmount,
                        3
                ));
                tvEnquiry.setOnClickListener (new ActionClickListener (
                        this,
                        7
                ));
                // Only the two buttons are styled and clickable. Book Now passes the number and
                // amount views with mode 3, Enquiry uses action 7, and the row itself gets no
                // listener.
                ButtonStyler.style (
                        tvBookNow,
                        tvEnquiry
                );
                return (row);
            }
            case 11: {
                final FundRequestSummary context;
                final FundRequestSummary hostActivity;
                View row;
                TextView tvAmount;
                TextView tvTransactionNumber;
                TextView tvFromBank;
                TextView tvToBank;
                TextView tvStatus;
                TextView tvRequestDate;
                FundRequestItem item;
                String status;

                // Case 11 is reached through a generic constructor. Both host and context must be
                // FundRequestSummary, since colours come from the host and inflation from the
                // context.
                hostActivity = (FundRequestSummary) host;
                context = (FundRequestSummary) this.context;
                row = LayoutInflater.from (context)
                        .inflate (layoutId, null);
                tvAmount = row.findViewById (R.id.tvAmount);
                tvTransactionNumber = row.findViewById (R.id.tvTransactionNumber);
                tvFromBank = row.findViewById (R.id.tvFromBank);
                tvToBank = row.findViewById (R.id.tvToBank);
                tvStatus = row.findViewById (R.id.tvStatus);
                tvRequestDate = row.findViewById (R.id.tvRequestDate);
                // Add data.
                item = (FundRequestItem) items.get (position);
                // The amount is shown exactly as received, behind a rupee sign, with no parsing or
                // rounding.
                tvAmount.setText ("₹ " + item.amount);
                tvTransactionNumber.setText ("Tx. No. " + item.transactionNumber);
                tvFromBank.setText (item.fromBank);
                tvToBank.setText (item.toBank);
                tvRequestDate.setText (item.requestDate);
                // Set status.
                status = item.status;
                // Approved.
                if (InputUtils.isCode (2, status)) {
                    // Codes are tested with InputUtils.isCode: 2 gives green, 3 and 4 holo red,
                    // and 1 yellow. A status matching none of them leaves the status view with its
                    // layout text and colour.
                    tvStatus.setTextColor (hostActivity.getResources ().getColor (R.color.green));
                    tvStatus.setText (R.string.approved);
                }
                // Rejected.
                else if (InputUtils.isCode (3, status)) {
                    tvStatus.setTextColor (hostActivity.getResources ().getColor (android.R.color.holo_red_dark));
                    tvStatus.setText (R.string.rejected);
                }
                // Processing.
                else if (InputUtils.isCode (1, status)) {
                    tvStatus.setTextColor (hostActivity.getResources ().getColor (R.color.yellow));
                    tvStatus.setText (R.string.processing);
                }
                // Failed
                else if (InputUtils.isCode (4, status)) {
                    tvStatus.setTextColor (hostActivity.getResources ().getColor (android.R.color.holo_red_dark));
                    tvStatus.setText (R.string.failed);
                }
                // The row has no click listener or styling, so fund request entries are
                // display-only.
                return (row);
            }
            case 12: {
                final InternalPaymentTransferReport context;
                final InternalPaymentTransferReport hostActivity;
                View row;
                TextView tvAmount;
                TextView tvTransactionNumber;
                TextView tvFromBank;
                TextView tvToBank;
                TextView tvStatus;
                TextView tvRequestDate;
                RelativeLayout toLayout;
                TextView labelTv2;

                // Case 12 needs an InternalPaymentTransferReport as both host and context, and
                // each item is a JSONObject.
                hostActivity = (InternalPaymentTransferReport) host;
                context = (InternalPaymentTransferReport) this.context;
                row = LayoutInflater.from (context).inflate (layoutId, null);
                tvAmount = row.findViewById (R.id.tvAmount);
                tvTransactionNumber = row.findViewById (R.id.tvTransactionNumber);
                tvFromBank = row.findViewById (R.id.tvFromBank);
                tvToBank = row.findViewById (R.id.tvToBank);
                tvStatus = row.findViewById (R.id.tvStatus);
                tvRequestDate = row.findViewById (R.id.tvRequestDate);
                toLayout = row.findViewById (R.id.toLayout);
                labelTv2 = row.findViewById (R.id.tv1);
                // Clear data.
                tvAmount.setText ("");
                tvTransactionNumber.setText ("");
                tvFromBank.setText ("");
                tvToBank.setText ("");
                tvStatus.setText ("");
                tvRequestDate.setText ("");
                // Add data.
                JSONObject jsonItem = (JSONObject) items.get (position);
                // Every view is blanked first. All required keys are then read before any view is
                // filled, so a missing key makes getString throw into the outer catch and leaves
                // the row entirely blank rather than half filled.
                try {
                    String paramTransferDate;
                    String paramTransfererId;
                    String paramTransactionId;
                    String paramAmount;
                    String paramStatus;
                    String paramTransferer;
                    String paramDownlineId;
                    String paramReceiver;
                    BigDecimal bigAmount;
                    String fDateStr;
                    String fTransferer;
                    Date date;

                    paramTransferDate = jsonItem.getString ("transfer_date");
                    paramTransfererId = jsonItem.getString ("transferer_id");
                    // txn_id is the only optional key. Without it, the transaction number view
                    // stays blank.
                    paramTransactionId = jsonItem.has ("txn_id") ?
                            jsonItem.getString ("txn_id") :
                            "";
                    paramAmount = jsonItem.getString ("amount");
                    paramStatus = jsonItem.getString ("status");
                    paramTransferer = jsonItem.getString ("transferer");
                    paramDownlineId = jsonItem.getString ("downline_id");
                    paramReceiver = jsonItem.getString ("receiver");
                    // An unreadable amount becomes zero and prints as 0. Otherwise trailing zeros
                    // are stripped, so 150.00 shows as ₹ 150.
                    try {
                        bigAmount = new BigDecimal (paramAmount);
                    } catch (Exception exc) {
                        bigAmount = BigDecimal.ZERO;
                    }
                    bigAmount = bigAmount.signum () == 0 ?
                            new BigDecimal (BigInteger.ZERO, 0) :
                            bigAmount.stripTrailingZeros ();
                    tvAmount.setText ("₹ " + bigAmount.toPlainString ());

                    try {
                        // Server timestamps in yyyy-MM-dd HH:mm:ss are rewritten as dd/MM/yyyy
                        // hh:mm:ss with an AM/PM marker, using the device's default locale and
                        // time zone. A parse failure shows an empty date instead of abandoning the
                        // row.
                        date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                                .parse (paramTransferDate);
                        fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                    } catch (Exception exc) {
                        exc.printStackTrace ();
                        fDateStr = "";
                    }
                    tvRequestDate.setText (fDateStr);

                    // An empty txn_id, whether absent or sent empty, leaves the view blank instead
                    // of showing a bare Tx. No. prefix.
                    if (!paramTransactionId.equals ("")) {
                        tvTransactionNumber.setText ("Tx. No. " + paramTransactionId);
                    }
                    // The destination block is always hidden here. The counterparty name goes into
                    // tvFromBank under the relabelled tv1 caption instead.
                    toLayout.setVisibility (View.GONE);

                    // Set credit or debit.
                    if (paramStatus.equals ("1")) { // Credit.
                        // Only status 1 is a credit. Any other value, such as 0 or 2, is drawn as
                        // a debit.
                        tvStatus.setTextColor (hostActivity.getResources ().getColor (R.color.green));
                        tvStatus.setText (R.string.credit);
                    } else { // Debit.
                        tvStatus.setTextColor (hostActivity.getResources ().getColor (android.R.color.holo_red_dark));
                        tvStatus.setText (R.string.debit);
                    }

                    // Transferred by someone else.
                    if (!paramTransfererId.equals (AppUtils.token)) {
                        if (paramStatus.equals ("1")) {
                            labelTv2.setText ("Credited by:");
                        } else {
                            labelTv2.setText ("Debited by:");
                        }
                        // Reached when someone other than the current user (AppUtils.token) made
                        // the transfer. A transferer id of 1 is shown as ADMIN instead of the
                        // transferer's name.
                        fTransferer = paramTransfererId.equals ("1") ?
                                "ADMIN" :
                                paramTransferer;
                        tvFromBank.setText (fTransferer);
                    } // Transferred by me.
                    else if (!paramDownlineId.equals (AppUtils.token)) {
                        // Reached only when the user made the transfer and the downline is someone
                        // else, so the receiver is named. If both ids equal the token, neither
                        // branch runs, tv1 keeps its layout text and the name stays blank.
                        if (paramStatus.equals ("1")) {
                            labelTv2.setText ("Credited to:");
                        } else {
                            labelTv2.setText ("Debited from:");
                        }
                        tvFromBank.setText (paramReceiver);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace ();
                }
                return (row);
            }
            case 13: {
                final MemberCreditDebit context;
                View row;
                TextView tvMemberName;
                TextView tvAmount;
                TextView tvDate;
                TextView tvStatus;
                TextView tvBusinessName;
                TextView tvMobileNumber;
                Button btnMarkPaid;
                HashMap<String, String> item;
                String status;

                // Case 13 rows come from string maps, and the context must be MemberCreditDebit.
                context = (MemberCreditDebit) this.context;
                row = LayoutInflater.from (context).inflate (layoutId, null);
                tvMemberName = row.findViewById (R.id.tvMemberName);
                tvAmount = row.findViewById (R.id.tvAmount);
                tvDate = row.findViewById (R.id.tvDate);
                tvStatus = row.findViewById (R.id.tvStatus);
                tvBusinessName = row.findViewById (R.id.txtBusinessName);
                tvMobileNumber = row.findViewById (R.id.txtMobileNumber);
                btnMarkPaid = row.findViewById (R.id.btnMarkPaid);
                // Business name, mobile number and the mark-paid button all start hidden. The two
                // texts are still filled below and the hidden button still gets its listener, so
                // only visibility separates them from use.
                tvBusinessName.setVisibility (View.GONE);
                tvMobileNumber.setVisibility (View.GONE);
                btnMarkPaid.setVisibility (View.GONE);
                // Add data.
                item = (HashMap<String, String>) items.get (position);
                tvMemberName.setText (item.get ("member_name"));
                tvDate.setText (item.get ("date"));
                // The amount is the rupee resource, a space and the raw amount string, with no
                // numeric formatting.
                tvAmount.setText (((MemberCreditDebit) host).getResources ().getString (R.string.rupee)
                        + " "
                        + item.get ("amount"));
                status = item.get ("status");
                // status must be present, because item.get returns null for a missing key and
                // equals would then throw. Only 1 is a credit, and anything else is drawn as a
                // debit.
                if (status.equals ("1")) {
                    tvStatus.setText (R.string.credit);
                    tvStatus.setTextColor (ContextCompat.getColor (context, R.color.green));
                } else {
                    tvStatus.setText (R.string.debit);
                    tvStatus.setTextColor (ContextCompat.getColor (context,
                            android.R.color.holo_red_dark));
                }
                tvBusinessName.setText (item.get ("business_name"));
                tvMobileNumber.setText (item.get ("mobile_number"));
                // Rows open the member action, code 0, only when the host is not showing the
                // user's own report. In a self report the row stays unstyled and unclickable.
                if (!((MemberCreditDebit) host).selfReport) {
                    row.setOnClickListener (new MemberCreditDebitClickListener (this, item, 0));
                    ButtonStyler.style (row);
                }

                // Code 1 is the mark-paid action. It is wired whether or not selfReport is set,
                // even though the button was hidden above.
                btnMarkPaid.setOnClickListener (new MemberCreditDebitClickListener (this, item,
                        1));
                return (row);
            }
            case 14: {
                final OperatorwiseProfitReport context;
                View row;
                ImageView ivOperator;
                TextView tvOperatorName;
                TextView tvCount;
                TextView tvAmount;
                TextView tvProfit;
                HashMap<String, String> item;
                String paramIcon;
                String paramOperatorName;
                String paramRechargeCount;
                BigDecimal amount;
                BigDecimal commission;

                // Case 14 reads icon, operator name and count as plain strings and shows them
                // unchanged. Only the amount and commission are parsed.
                context = (OperatorwiseProfitReport) this.context;
                row = LayoutInflater.from (context).inflate (layoutId, null);
                ivOperator = row.findViewById (R.id.ivOperator);
                tvOperatorName = row.findViewById (R.id.tvOperatorName);
                tvCount = row.findViewById (R.id.tvCount);
                tvAmount = row.findViewById (R.id.tvAmount);
                tvProfit = row.findViewById (R.id.tvProfit);
                // Add data.
                item = (HashMap<String, String>) items.get (position);
                paramIcon = (String) item.get ("icon");
                paramOperatorName = (String) item.get ("operator_name");
                paramRechargeCount = (String) item.get ("recharge_count");
                AppUtils.loadImage (context, ivOperator, ApiUrls.operatorImageUrl + paramIcon);
                tvOperatorName.setText (paramOperatorName);
                tvCount.setText (paramRechargeCount);
                // Set amount.
                try {
                    // new BigDecimal throws NullPointerException for a missing key and
                    // NumberFormatException for bad text. Both are caught and give zero, which
                    // shows as 0.00.
                    amount = new BigDecimal (item.get ("amount"));
                } catch (Exception exc) {
                    amount = BigDecimal.ZERO;
                }
                // Both money values are fixed at two places with HALF_UP, so 12.345 shows as 12.35
                // and 7 as 7.00. The rupee resource is prefixed without a space.
                tvAmount.setText (
                        ((OperatorwiseProfitReport) host).getResources ()
                                .getString (R.string.rupee) +
                                amount
                                        .setScale (2, RoundingMode.HALF_UP)
                                        .toPlainString ()
                );
                // Set commission.
                try {
                    commission = new BigDecimal (item.get ("commission"));
                } catch (Exception exc) {
                    commission = BigDecimal.ZERO;
                }
                tvProfit.setText (
                        ((OperatorwiseProfitReport) host).getResources ()
                                .getString (R.string.rupee) +
                                commission
                                        .setScale (2, RoundingMode.HALF_UP)
                                        .toPlainString ()
                );
                return (row);
            }
            case 15: {
                // Ledger rows compute opening and closing balances per transaction type, and that
                // work lives in bindTransactionView.
                return (bindTransactionView (position, view, parent));
            }
            case 16: {
                final WalletTopup context;
                final WalletTopup hostActivity;
                View row;
                TextView tvAmount;
                TextView tvTransactionNumber;
                TextView tvFromBank;
                TextView tvToBank;
                TextView tvStatus;
                TextView tvRequestDate;
                RelativeLayout toLayout;
                TextView labelTv2;

                // Case 16 needs a WalletTopup host and context, and each item is a JSONObject.
                hostActivity = (WalletTopup) host;
                context = (WalletTopup) this.context;
                row = LayoutInflater.from (context).inflate (layoutId, null);
                tvAmount = row.findViewById (R.id.tvAmount);
                tvTransactionNumber = row.findViewById (R.id.tvTransactionNumber);
                tvFromBank = row.findViewById (R.id.tvFromBank);
                tvToBank = row.findViewById (R.id.tvToBank);
                tvStatus = row.findViewById (R.id.tvStatus);
                tvRequestDate = row.findViewById (R.id.tvRequestDate);
                toLayout = row.findViewById (R.id.toLayout);
                labelTv2 = row.findViewById (R.id.tv1);
                // Clear data.
                tvAmount.setText ("");
                tvTransactionNumber.setText ("");
                tvFromBank.setText ("");
                tvToBank.setText ("");
                tvStatus.setText ("");
                tvRequestDate.setText ("");
                // Add data.
                JSONObject jsonItem = (JSONObject) items.get (position);
                // As in case 12, the views were blanked first and every key below is read before
                // anything is shown, so a single missing key leaves the row blank.
                try {
                    String paramCreditAmount;
                    String paramDebitAmount;
                    String paramTransactionType;
                    String paramCreatedAt;
                    String paramTransfererId;
                    String paramTransferer;
                    String paramUtrNumber;
                    String paramFromBank;
                    String paramToBank;
                    BigDecimal bigCreditAmount;
                    BigDecimal bigDebitAmount;
                    BigDecimal bigAmount;
                    String fDateStr;
                    Date date;

                    // Keys read without use still have to be present in the item.
                    paramCreditAmount = jsonItem.getString ("credit_amount");
                    paramDebitAmount = jsonItem.getString ("debit_amount");
                    paramTransactionType = jsonItem.getString ("transaction_type");
                    jsonItem.getString ("remark");
                    paramCreatedAt = jsonItem.getString ("created_at");
                    jsonItem.getString ("fund_transfer_id");
                    jsonItem.getString ("fund_request_id");
                    jsonItem.getString ("downline_id");
                    jsonItem.getString ("downline_customer");
                    paramTransfererId = jsonItem.getString ("transferer_id");
                    paramTransferer = jsonItem.getString ("transferer");
                    jsonItem.getString ("payment_mode");
                    paramUtrNumber = jsonItem.getString ("utr_number");
                    jsonItem.getString ("upi_txn_id");
                    jsonItem.getString ("upi_app_name");
                    jsonItem.getString ("from_bank_id");
                    paramFromBank = jsonItem.getString ("from_bank");
                    paramToBank = jsonItem.getString ("to_bank");
                    try {
                        bigCreditAmount = new BigDecimal (paramCreditAmount);
                    } catch (Exception exc) {
                        bigCreditAmount = BigDecimal.ZERO;
                    }
                    try {
                        bigDebitAmount = new BigDecimal (paramDebitAmount);
                    } catch (Exception exc) {
                        bigDebitAmount = BigDecimal.ZERO;
                    }
                    // Credit wins when it is positive; otherwise the debit amount is shown. Credit
                    // 0 with debit 250.50 shows ₹ 250.5 after trailing zeros are stripped.
                    bigAmount = bigCreditAmount.compareTo (BigDecimal.ZERO) == 1 ?
                            bigCreditAmount :
                            bigDebitAmount;
                    bigAmount = bigAmount.signum () == 0 ?
                            new BigDecimal (BigInteger.ZERO, 0) :
                            bigAmount.stripTrailingZeros ();
                    tvAmount.setText ("₹ " + bigAmount.toPlainString ());

                    try {
                        date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                                .parse (paramCreatedAt);
                        fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                    } catch (Exception exc) {
                        exc.printStackTrace ();
                        fDateStr = "";
                    }
                    tvRequestDate.setText (fDateStr);
                    // Set bank name.
                    if (paramTransactionType.equals (Integer.valueOf (3).toString ())) {
                        // Transaction type 3 fills UTR, both banks and an approved status. Type 4
                        // is handled below. Any other type shows only the amount and the date.
                        tvTransactionNumber.setText ("Tx. No. " + paramUtrNumber);
                        tvFromBank.setText (paramFromBank);
                        tvToBank.setText (paramToBank);
                        tvStatus.setTextColor (hostActivity.getResources ().getColor (R.color.green));
                        tvStatus.setText (R.string.approved);
                    } else if (paramTransactionType.equals (Integer.valueOf (4).toString ())) {
                        String fFromBank;

                        // Fund transfers get a fixed English caption and hide the destination
                        // block. A positive credit amount decides both the credit/debit status and
                        // the Credited by / Debited by label.
                        tvTransactionNumber.setText ("FUND TRANSFER");
                        toLayout.setVisibility (View.GONE);
                        // Set status.
                        if (bigCreditAmount.compareTo (BigDecimal.ZERO) == 1) {
                            tvStatus.setTextColor (hostActivity.getResources ().getColor (R.color.green));
                            tvStatus.setText (R.string.credit);
                        } else {
                            tvStatus.setTextColor (hostActivity.getResources ().getColor (android.R.color.holo_red_dark));
                            tvStatus.setText (R.string.debit);
                        }
                        // Set label2 text.
                        if (bigCreditAmount.compareTo (BigDecimal.ZERO) == 1) {
                            labelTv2.setText ("Credited by:");
                        } else {
                            labelTv2.setText ("Debited by:");
                        }
                        // As in case 12, a transferer id of 1 is shown as ADMIN instead of the
                        // transferer's name.
                        fFromBank = paramTransfererId.equals ("1") ?
                                "ADMIN" :
                                paramTransferer;
                        tvFromBank.setText (fFromBank);
                    }

                } catch (Exception exc) {
                    exc.printStackTrace ();
                }
                return (row);
            }
            case 17: {
                // Cases 17 to 21 and 23 to 27 each delegate to their bind method, which receives
                // the same position and arguments.
                return (bindBankView (position, view, parent));
            }
            case 18: {
                return (bindCustomerBankView (position, view, parent));
            }
            case 19: {
                return (bindDisputeView (position, view, parent));
            }
            case 20: {
                return (bindPackageView (position, view, parent));
            }
            case 21: {
                return (bindCommissionView (position, view, parent));
            }
            case 22: {
                final ViewPackageServices context;
                View row;
                ImageView ivOfferImage;
                TextView tvMessage;
                NotificationItem item;

                context = (ViewPackageServices) this.context;
                row = LayoutInflater.from (context).inflate (layoutId, null);
                ivOfferImage = row.findViewById (R.id.imageView);
                tvMessage = row.findViewById (R.id.textView);
                // Add data.
                item = (NotificationItem) items.get (position);
                // The item's title is appended to the service icon base as an image path, and its
                // message becomes the row text.
                AppUtils.loadImage (
                        context,
                        ivOfferImage,
                        ApiUrls.serviceIconUrl + item.title
                );
                tvMessage.setText (item.message);
                // Add listener.
                row.setOnClickListener (new MultiClickListener (19, this, item));
                ButtonStyler.style (row);
                return (row);
            }
            case 23: {
                return (bindOffersView (position, view, parent));
            }
            case 24: {
                return (bindPaymentOptionView (position, view, parent));
            }
            case 25: {
                return (bindPaymentOption1View (position, view, parent));
            }
            case 26: {
                return (bindBeneficiaryView (position, view, parent));
            }
            case 27: {
                return (bindAepsHistoryView (position, view, parent));
            }
            // Every viewType without its own case lands here, so any unexpected value is drawn as
            // the bank-selection list and needs that activity as context.
            default: {
                final View row;
                final TextView tvBankName;
                BankInfo bankInfo;

                // Bank rows reuse the circle layout's tvCircle slot for the bank name. The
                // BankInfo goes to the listener with code 26.
                row = LayoutInflater.from ((Pay2NewSelectBank) context)
                        .inflate (layoutId, null);
                tvBankName = row.findViewById (R.id.tvCircle);
                bankInfo = (BankInfo) items.get (position);
                tvBankName.setText (bankInfo.name);
                row.setOnClickListener (new MultiClickListener (
                        26,
                        this,
                        bankInfo
                ));
                ButtonStyler.style (row);
                return (row);
            }
        }
    }

    /**
     * Handles replies for requests that used this adapter as their listener. The branch follows
     * viewType, not the request, so each adapter only understands its own screen's replies. Every
     * branch ignores an error reply silently and only logs JSON failures.
     */
    @Override
    public void onResponse (String response, boolean isError) {
        switch (viewType) {
            case 13: {
                final MemberCreditDebit context;
                String status;
                String message;

                context = (MemberCreditDebit) this.context;
                if (!isError) {
                    try {
                        JSONObject jsonObject = new JSONObject (response);
                        status = jsonObject.getString ("status");
                        message = jsonObject.getString ("message");
                        // Success and failure both toast the server's message. A reply without
                        // status or message throws and is only logged, so nothing is shown.
                        if (status.equals ("1")) {
                            AppUtils.showToast (context, message);
                        } else {
                            AppUtils.showToast (context, message);
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace ();
                    }
                }
                break;
            }
            case 21: {
                final ViewPackageCommission context;
                JSONObject jsonRoot;
                String status;

                // Unlike the other branches, this one takes the dialog owner, inflater and
                // resources from host rather than context.
                context = (ViewPackageCommission) host;
                if (!isError) {
                    try {
                        jsonRoot = new JSONObject (response);
                        status = jsonRoot.getString ("status");
                        if (status.equals ("1")) {
                            JSONArray jsonArray = jsonRoot.getJSONArray ("data");
                            // An empty data array shows a localized no-commission toast instead of
                            // an empty dialog.
                            if (jsonArray.length () > 0) {
                                androidx.appcompat.app.AlertDialog dialog;
                                // The dialog is not cancelable, so the back key and outside taps
                                // do not close it. The OK button, which is handed the dialog, is
                                // left as the way out.
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder (context);

                                // Set dialog parameters.
                                builder.setCancelable (false);

                                // Initialize views.
                                View view = LayoutInflater.from (context)
                                        .inflate (R.layout.amount_wise_commission_view, null);
                                TableLayout tableLayout = view.findViewById (R.id.tableLayout);
                                Button btnOk = view.findViewById (R.id.btnOk);

                                // Add data.
                                for (int i = 0; i < jsonArray.length (); i++) {
                                    String paramFromAmount;
                                    String paramToAmount;
                                    String paramCommissionSurcharge;
                                    String paramType;
                                    String paramIsFlatPercent;
                                    View row;
                                    TextView tvAmount;
                                    TextView tvCommission;

                                    // Each slab becomes one table row, and the amount column reads
                                    // from_amount - to_amount, for example 1 - 1000.
                                    row = LayoutInflater.from (context)
                                            .inflate (R.layout.amount_wise_row, null);
                                    tvAmount = row.findViewById (R.id.tvAmount);
                                    tvCommission = row.findViewById (R.id.tvCommission);
                                    // Add data.
                                    JSONObject jsonItem = jsonArray.getJSONObject (i);
                                    paramFromAmount = jsonItem.getString ("from_amount");
                                    paramToAmount = jsonItem.getString ("to_amount");
                                    paramCommissionSurcharge = jsonItem.getString ("commission_surcharge");
                                    paramType = jsonItem.getString ("type");
                                    paramIsFlatPercent = jsonItem.getString ("is_flat_percent");
                                    tvAmount.setText (paramFromAmount + " - " + paramToAmount);
                                    // type and is_flat_percent together choose the wording. 2 and
                                    // 1 give 1.5% plus the surcharge word; 1 and 2 give the rupee
                                    // sign, the value and the flat word; 1 and 1 give just 1.5%; 2
                                    // and 2 give the rupee sign, the value and the surcharge word.
                                    // Any other pair leaves the column empty, and values are never
                                    // rounded.
                                    if (paramType.equals (Integer.valueOf (2).toString ())
                                            && paramIsFlatPercent.equals (Integer.valueOf (1).toString ())) {
                                        tvCommission.setText (paramCommissionSurcharge
                                                + "% "
                                                + context.getResources ().getString (R.string.surcharge));
                                    } else if (paramType.equals (Integer.valueOf (1).toString ())
                                            && paramIsFlatPercent.equals (Integer.valueOf (2).toString ())) {
                                        tvCommission.setText (
                                                context.getResources ().getString (R.string.rupee)
                                                        + paramCommissionSurcharge
                                                        + " "
                                                        + context.getResources ().getString (R.string.flat)
                                        );
                                    } else if (paramType.equals (Integer.valueOf (1).toString ())
                                            && paramIsFlatPercent.equals (Integer.valueOf (1).toString ())) {
                                        tvCommission.setText (paramCommissionSurcharge + "%");
                                    } else if (paramType.equals (Integer.valueOf (2).toString ())
                                            && paramIsFlatPercent.equals (Integer.valueOf (2).toString ())) {
                                        tvCommission.setText (
                                                context.getResources ().getString (R.string.rupee)
                                                        + paramCommissionSurcharge
                                                        + " "
                                                        + context.getResources ().getString (R.string.surcharge)
                                        );
                                    } else {
                                        tvCommission.setText ("");
                                    }
                                    // Add to view.
                                    tableLayout.addView (row);
                                }

                                // Build and show dialog.
                                builder.setView (view);
                                dialog = builder.create ();
                                // A failure to show the dialog is only logged. The OK listener
                                // below is still set on the unseen view.
                                try {
                                    dialog.show ();
                                } catch (Exception exc) {
                                    exc.printStackTrace ();
                                }

                                // Set ok button click listener.
                                btnOk.setOnClickListener (new DismissClickListener (dialog, 1));
                                // The OK listener is attached after show(). Both steps run in this
                                // one callback on the same thread, before any tap can be handled.
                                ButtonStyler.style (btnOk);
                            } else {
                                AppUtils.showToast (context,
                                        context.getResources ().getString (R.string.no_amount_wise_commission_available));
                            }
                        } else {
                            // A status other than 1 shows the server's message and builds no
                            // dialog.
                            String message = jsonRoot.getString ("message");
                            AppUtils.showToast (context, message);
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace ();
                    }
                }
                break;
            }
            default: {
                final Pay2NewAEPSBeneficiaries context;
                String status;
                String message;

                // Any viewType other than 13 and 21 is treated as the beneficiaries screen, and
                // the cast throws for any other context.
                context = (Pay2NewAEPSBeneficiaries) this.context;
                if (!isError) {
                    try {
                        JSONObject jsonObject = new JSONObject (response);
                        status = jsonObject.getString ("status");
                        message = jsonObject.getString ("message");
                        // On success the host reloads its beneficiaries, so the list reflects a
                        // transfer or delete without this adapter changing items itself.
                        if (status.equals ("1")) {
                            AppUtils.showToast (context, message);
                            // Refresh beneficiaries list.
                            ((Pay2NewAEPSBeneficiaries) host).loadBeneficiaries ();
                        } else {
                            AppUtils.showToast (context, message);
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace ();
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds one wallet ledger row from a string map. transaction_type selects the icon, caption,
     * shown amount, status and background, plus a signed change applied to the balance. Closing is
     * wallet_balance, adjusted for recharges, and opening is closing minus the signed change. Keys
     * that equals is called on must be present; missing or unreadable numbers fall back to zero.
     */
    private View bindTransactionView (final int position,
                                      View view,
                                      ViewGroup parent) {
        final TransactionReport context;
        View row;
        TextView tvDate;
        TextView tvStatus;
        TextView tvRechargeAmount;
        TextView tvReferenceNo;
        TextView tvApiMessage;
        ImageView ivIcon;
        TextView tvOperatorName;
        TextView tvNumber;
        TextView tvOpeningBalance;
        TextView tvCommissionLabel;
        TextView tvCashback;
        TextView tvClosingBalance;
        LinearLayout layout;
        TextView tvCopy;
        HashMap<String, String> item;
        // Transaction local list items.
        String paramWalletId;
        String paramCreditAmount;
        String paramDebitAmount;
        String paramWalletBalance;
        String paramTransactionType;
        String paramFundRequestId;
        String paramFundTransferId;
        String paramRechargeId;
        String paramCommission;
        String paramSurcharge;
        String paramOperatorId;
        String paramNumber;
        String paramRechargeAmount;
        String paramRechargeDate;
        String paramOperatorName;
        String paramRechargeStatus;
        String paramApiMessage;
        String paramOperatorReference;
        String paramRequestDate;
        String paramRequestAmount;
        String paramUtrNumber;
        String paramRequestStatus;
        String paramTransferDate;
        String paramTransferAmount;
        String paramTransferStatus;
        String paramDownlineId;
        String paramMemberName;
        String paramIcon;
        String paramCreatedAt;
        String fTxNumber;
        BigDecimal fBigAmount;

        context = (TransactionReport) this.context;
        row = LayoutInflater.from (context).inflate (layoutId, null);
        tvDate = row.findViewById (R.id.tvDate);
        tvStatus = row.findViewById (R.id.tvStatus);
        tvRechargeAmount = row.findViewById (R.id.tvRechargeAmount);
        tvReferenceNo = row.findViewById (R.id.tvReferenceNo);
        ivIcon = row.findViewById (R.id.ivOperator);
        tvApiMessage = row.findViewById (R.id.tvApiMessage);
        tvOperatorName = row.findViewById (R.id.tvOperator);
        tvNumber = row.findViewById (R.id.tvNumber);
        tvOpeningBalance = row.findViewById (R.id.tvOpeningBalance);
        tvCommissionLabel = row.findViewById (R.id.tvCommissionLabel);
        tvCashback = row.findViewById (R.id.tvCashback);
        tvClosingBalance = row.findViewById (R.id.tvClosingBalance);
        layout = row.findViewById (R.id.layout);
        tvCopy = row.findViewById (R.id.tvCopy);
        // The copy action is hidden for every type, yet it is still wired to the reference view
        // through listener code 12.
        tvCopy.setVisibility (View.GONE);
        tvCopy.setOnClickListener (new MultiClickListener (12, this, tvReferenceNo));
        // Add data.
        item = (HashMap<String, String>) items.get (position);
        paramWalletId = item.get ("wallet_id");
        paramCreditAmount = item.get ("credit_amount");
        paramDebitAmount = item.get ("debit_amount");
        paramWalletBalance = item.get ("wallet_balance");
        paramTransactionType = item.get ("transaction_type");
        paramFundRequestId = item.get ("fund_request_id");
        paramFundTransferId = item.get ("fund_transfer_id");
        paramRechargeId = item.get ("recharge_id");
        paramCommission = item.get ("commission");
        paramSurcharge = item.get ("surcharge");
        paramOperatorId = item.get ("operator_id");
        paramNumber = item.get ("number");
        paramRechargeAmount = item.get ("recharge_amount");
        paramRechargeDate = item.get ("recharge_date");
        paramOperatorName = item.get ("operator_name");
        paramRechargeStatus = item.get ("recharge_status");
        paramApiMessage = item.get ("api_message");
        paramOperatorReference = item.get ("operator_reference");
        paramRequestDate = item.get ("request_date");
        paramRequestAmount = item.get ("request_amount");
        paramUtrNumber = item.get ("utr_number");
        paramRequestStatus = item.get ("request_status");
        paramTransferDate = item.get ("transfer_date");
        paramTransferAmount = item.get ("transfer_amount");
        paramTransferStatus = item.get ("transfer_status");
        paramDownlineId = item.get ("downline_id");
        paramMemberName = item.get ("member_name");
        paramIcon = item.get ("operator_image");
        paramCreatedAt = item.get ("created_at");
        // Holds the amount printed at the end. Types that match no branch leave it zero.
        fBigAmount = BigDecimal.ZERO;
        {
            BigDecimal paramCreditBigAmount;
            BigDecimal paramDebitBigAmount;
            BigDecimal paramWalletBigBalance;
            String fDateStr;
            Date date;
            BigDecimal fWalletBalance;
            BigDecimal finalClosingBalance;
            BigDecimal finalOpeningBalance;
            BigDecimal fBigAmount2;

            // Credit, debit and wallet balance fall back to zero when missing or non-numeric, so
            // the arithmetic below never sees null.
            try {
                paramCreditBigAmount = new BigDecimal (paramCreditAmount);
            } catch (Exception exc) {
                paramCreditBigAmount = BigDecimal.ZERO;
            }
            try {
                paramDebitBigAmount = new BigDecimal (paramDebitAmount);
            } catch (Exception exc) {
                paramDebitBigAmount = BigDecimal.ZERO;
            }
            try {
                paramWalletBigBalance = new BigDecimal (paramWalletBalance);
            } catch (Exception exc) {
                paramWalletBigBalance = BigDecimal.ZERO;
            }

            // Every icon is tinted color_1 first. Only the recharge branch clears the tint so its
            // downloaded operator image keeps its own colours.
            ivIcon.setColorFilter (ContextCompat.getColor (context, R.color.color_1));

            // Types 1 and 7 are recharge entries.
            if (paramTransactionType.equals (
                    Integer.valueOf (1).toString ()) ||
                    paramTransactionType.equals (
                            Integer.valueOf (7).toString ()
                    )) {
                // Show the operator image in its own colours.
                ivIcon.setColorFilter (null);
                // Set amount and date.
                try {
                    // The printed amount is recharge_amount as sent. Commission or surcharge only
                    // changes the net amount used for the balances.
                    fBigAmount = new BigDecimal (paramRechargeAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                // Only ParseException is handled, and it shows the current time in place of a bad
                // date. The date key must be present, because parsing a null string throws
                // NullPointerException, which is not caught here.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramRechargeDate);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                // Set icon and operator name.
                AppUtils.loadImage (context, ivIcon, ApiUrls.operatorImageUrl + paramIcon);
                tvNumber.setText (paramNumber);
                tvOperatorName.setText (paramOperatorName);
                tvApiMessage.setText (paramApiMessage);
                // Set recharge amount.
                BigDecimal paramBigCommission;
                BigDecimal paramBigSurcharge;
                BigDecimal paramWalletCurrentBalance;
                BigDecimal paramRechargeBigAmount;

                // The signed change starts at zero, so a status outside 1 to 4 leaves opening
                // equal to closing.
                fBigAmount2 = BigDecimal.ZERO;
                try {
                    paramBigCommission = new BigDecimal (paramCommission);
                } catch (Exception exc) {
                    paramBigCommission = BigDecimal.ZERO;
                }
                try {
                    paramBigSurcharge = new BigDecimal (paramSurcharge);
                } catch (Exception exc) {
                    paramBigSurcharge = BigDecimal.ZERO;
                }
                paramWalletCurrentBalance = BigDecimal.ZERO;
                // A positive surcharge takes precedence over commission. The cashback column then
                // shows the surcharge, and the net amount becomes the recharge plus the surcharge.
                if (paramBigSurcharge.compareTo (BigDecimal.ZERO) == 1) {
                    tvCommissionLabel.setText (R.string.surcharge);
                    CommonUtils.setRoundedText (paramBigSurcharge, 2, RoundingMode.HALF_UP, tvCashback);
                    // Amount including the surcharge.
                    paramRechargeBigAmount = fBigAmount.add (paramBigSurcharge);
                    // Set balance.
                    if (paramTransactionType
                            .equals (Integer.valueOf (1).toString ())) {
                        // wallet_balance is moved by the surcharge in opposite directions for the
                        // two recharge types: minus for type 1, plus for type 7.
                        paramWalletCurrentBalance = paramWalletBigBalance.subtract (paramBigSurcharge);
                    } else if (paramTransactionType
                            .equals (Integer.valueOf (7).toString ())) {
                        paramWalletCurrentBalance = paramWalletBigBalance.add (paramBigSurcharge);
                    }
                } else {
                    tvCommissionLabel.setText (R.string.commission);
                    CommonUtils.setRoundedText (paramBigCommission, 2, RoundingMode.HALF_UP, tvCashback);
                    // Amount less the commission.
                    paramRechargeBigAmount = fBigAmount.subtract (paramBigCommission);
                    // Set balance.
                    if (paramTransactionType
                            .equals (Integer.valueOf (1).toString ())) {
                        // With a commission, type 1 adds it to wallet_balance and type 7 subtracts
                        // it. For example, type 1 with recharge 100, commission 2 and
                        // wallet_balance 500 gives a net amount of 98 and a balance of 502.
                        paramWalletCurrentBalance = paramWalletBigBalance.add (paramBigCommission);
                    } else if (paramTransactionType
                            .equals (Integer.valueOf (7).toString ())) {
                        paramWalletCurrentBalance = paramWalletBigBalance.subtract (paramBigCommission);
                    }
                }
                // Set remaining.
                fWalletBalance = paramWalletCurrentBalance;
                // Set status and amount.
                if (paramRechargeStatus.equals (Integer.valueOf (1).toString ())) {
                    tvStatus.setText (R.string.success);
                    fBigAmount2 = paramRechargeBigAmount.multiply (new BigDecimal (-1));
                    layout.setBackgroundResource (R.drawable.arc_view_green);
                } else if (paramRechargeStatus
                        .equals (Integer.valueOf (2).toString ())) {
                    tvStatus.setText (R.string.failed);
                    if (paramTransactionType
                            .equals (Integer.valueOf (1).toString ())) {
                        fBigAmount2 = paramRechargeBigAmount.multiply (new BigDecimal (-1));
                    } else if (paramTransactionType
                            .equals (Integer.valueOf (7).toString ())) {
                        fBigAmount2 = paramRechargeBigAmount;
                    }
                    layout.setBackgroundResource (R.drawable.arc_view_red);
                } else if (paramRechargeStatus
                        .equals (Integer.valueOf (3).toString ())) {
                    tvStatus.setText (R.string.pending);
                    fBigAmount2 = paramRechargeBigAmount.multiply (new BigDecimal (-1));
                    layout.setBackgroundResource (R.drawable.arc_view_yellow);
                } else if (paramRechargeStatus
                        .equals (Integer.valueOf (4).toString ())) {
                    tvStatus.setText (R.string.refund);
                    if (paramTransactionType
                            .equals (Integer.valueOf (1).toString ())) {
                        fBigAmount2 = paramRechargeBigAmount.multiply (new BigDecimal (-1));
                    } else if (paramTransactionType
                            .equals (Integer.valueOf (7).toString ())) {
                        fBigAmount2 = paramRechargeBigAmount;
                    }
                    layout.setBackgroundResource (R.drawable.arc_view_blue);
                } else if (paramRechargeStatus
                        .equals (Integer.valueOf (5).toString ())) {
                    tvStatus.setText (R.string.request);
                    layout.setBackgroundResource (R.drawable.arc_view_gray);
                }
                // Set opening balance: balance - signed amount.
                finalOpeningBalance = fWalletBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                // Set closing balance.
                CommonUtils.setRoundedText (fWalletBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                // Show the operator reference.
                fTxNumber = paramOperatorReference;
            } else if (paramTransactionType.equals (
                    Integer.valueOf (3).toString ())) {
                // Fund requests need request_date and request_status present. The member number
                // view is not set for them.
                ivIcon.setImageResource (R.drawable.ic_baseline_add_circle_24);
                tvOperatorName.setText (R.string.fund_request);
                // Set amount and date.
                try {
                    fBigAmount = new BigDecimal (paramRequestAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramRequestDate);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                // Only an approved request, status 2, changes the balance. Approved 1000 with
                // wallet_balance 5000 shows opening 4000 and closing 5000, while rejected,
                // processing and failed show 5000 for both.
                fBigAmount2 = BigDecimal.ZERO;
                // Set status and amount.
                if (paramRequestStatus.equals (Integer.valueOf (2).toString ())) {
                    tvStatus.setText (R.string.approved);
                    fBigAmount2 = fBigAmount;
                    layout.setBackgroundResource (R.drawable.arc_view_green);
                } else if (paramRequestStatus.equals (Integer.valueOf (3).toString ())) {
                    tvStatus.setText (R.string.rejected);
                    layout.setBackgroundResource (R.drawable.arc_view_red);
                } else if (paramRequestStatus.equals (Integer.valueOf (1).toString ())) {
                    tvStatus.setText (R.string.processing);
                    layout.setBackgroundResource (R.drawable.arc_view_yellow);
                } else if (paramRequestStatus.equals (Integer.valueOf (4).toString ())) {
                    tvStatus.setText (R.string.failed);
                    layout.setBackgroundResource (R.drawable.arc_view_red);
                }
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                CommonUtils.setRoundedText (finalClosingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                // Only recharge rows carry a reference, the operator reference. This type and
                // every other type leave it empty.
                fTxNumber = "";
            } else if (paramTransactionType.equals (
                    Integer.valueOf (4).toString ())) {
                // Fund transfers show the member name in the number slot, and transfer_date and
                // transfer_status must be present.
                ivIcon.setImageResource (R.drawable.ic_baseline_swap_horizontal_circle_24);
                tvOperatorName.setText (R.string.fund_transfer);
                // Set amount and date.
                try {
                    fBigAmount = new BigDecimal (paramTransferAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramTransferDate);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                tvNumber.setText (paramMemberName);
                // Starting at zero keeps opening equal to closing for other statuses. For status
                // 1, a downline_id equal to AppUtils.token gets +amount and anyone else −amount.
                // Status code 0 is the reverse: the downline sees −amount and the sender +amount.
                fBigAmount2 = BigDecimal.ZERO;
                // Set status and amount.
                if (paramTransferStatus.equals (Integer.valueOf (1).toString ())) {
                    tvStatus.setText (R.string.credit);
                    if (paramDownlineId.equals (AppUtils.token)) {
                        fBigAmount2 = fBigAmount;
                    } else {
                        fBigAmount2 = fBigAmount.multiply (new BigDecimal (-1));
                    }
                    layout.setBackgroundResource (R.drawable.arc_view_green);
                } else if (InputUtils.isCode (0, paramTransferStatus)) {
                    tvStatus.setText (R.string.debit);
                    if (paramDownlineId.equals (AppUtils.token)) {
                        fBigAmount2 = fBigAmount.multiply (new BigDecimal (-1));
                    } else {
                        fBigAmount2 = fBigAmount;
                    }
                    layout.setBackgroundResource (R.drawable.arc_view_red);
                }
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                CommonUtils.setRoundedText (finalClosingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                fTxNumber = "";
            } else if (paramTransactionType.equals (
                    Integer.valueOf (5).toString ())) {
                // Manual entries use the credit amount as a positive change when it is above zero,
                // and the debit amount as a negative change otherwise. The closing balance is
                // rounded with setScale directly.
                ivIcon.setImageResource (R.drawable.ic_baseline_supervised_user_circle_24);
                tvOperatorName.setText (R.string.manual);
                // Set amount.
                if (paramCreditBigAmount.compareTo (BigDecimal.ZERO) == 1) {
                    // Set amount text.
                    fBigAmount = paramCreditBigAmount;
                    fBigAmount2 = paramCreditBigAmount;
                    // Set status.
                    tvStatus.setText (context.getResources ().getString (R.string.credit));
                    layout.setBackgroundResource (R.drawable.arc_view_green);
                } else {
                    // Set amount text.
                    fBigAmount = paramDebitBigAmount;
                    fBigAmount2 = paramDebitBigAmount.multiply (new BigDecimal (-1));
                    // Set status.
                    tvStatus.setText (context.getResources ().getString (R.string.debit));
                    layout.setBackgroundResource (R.drawable.arc_view_red);
                }
                // A manual credit of 200 onto wallet_balance 1200 opens at 1000. A manual debit of
                // 200 leaving 1000 opens at 1200.
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (8, paramTransactionType)) {
                // Cashback is a credit-only type. The amount is credit_amount and opening is
                // wallet_balance minus it, so 50 credited onto 550 opens at 500.
                ivIcon.setImageResource (R.drawable.ic_gift);
                tvOperatorName.setText (R.string.cashback);
                try {
                    fBigAmount = new BigDecimal (paramCreditAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.credit);
                layout.setBackgroundResource (R.drawable.arc_view_green);
                // The opening here subtracts the amount itself. The zeroed signed change is not
                // used in this branch.
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (16, paramTransactionType)) {
                // Account activation is a debit-only type. The change is −debit_amount, so opening
                // is wallet_balance plus the debit: 30 debited leaving 470 opens at 500.
                ivIcon.setImageResource (R.drawable.ic_baseline_how_to_reg_24);
                tvOperatorName.setText (R.string.account_activation);
                try {
                    fBigAmount = new BigDecimal (paramDebitAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.debit);
                fBigAmount2 = fBigAmount.multiply (new BigDecimal (-1));
                layout.setBackgroundResource (R.drawable.arc_view_red);
                // Subtracting the negative change adds the debit back to get the balance before
                // the entry.
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (paramTransactionType.equals (
                    Integer.valueOf (2).toString ())) {
                // Commission credits follow the cashback pattern: opening is wallet_balance −
                // credit_amount, and the status is always credit.
                ivIcon.setImageResource (R.drawable.ic_discount);
                tvOperatorName.setText (R.string.commission);
                try {
                    fBigAmount = new BigDecimal (paramCreditAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.credit);
                layout.setBackgroundResource (R.drawable.arc_view_green);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (6, paramTransactionType)) {
                // Surcharge debits follow the activation pattern: opening is wallet_balance +
                // debit_amount, and the status is always debit.
                ivIcon.setImageResource (R.drawable.ic_surcharge);
                tvOperatorName.setText (R.string.surcharge);
                try {
                    fBigAmount = new BigDecimal (paramDebitAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.debit);
                fBigAmount2 = fBigAmount.multiply (new BigDecimal (-1));
                layout.setBackgroundResource (R.drawable.arc_view_red);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (9, paramTransactionType)) {
                // A refunded commission is a debit, taking debit_amount back out, so opening is
                // wallet_balance + debit_amount.
                ivIcon.setImageResource (R.drawable.ic_baseline_assignment_return_24);
                tvOperatorName.setText (R.string.refund_commission);
                try {
                    fBigAmount = new BigDecimal (paramDebitAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.debit);
                fBigAmount2 = fBigAmount.multiply (new BigDecimal (-1));
                layout.setBackgroundResource (R.drawable.arc_view_red);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (10, paramTransactionType)) {
                // A refunded surcharge is a credit, returning credit_amount, so opening is
                // wallet_balance − credit_amount.
                ivIcon.setImageResource (R.drawable.ic_baseline_assignment_returned_24);
                tvOperatorName.setText (R.string.refund_surcharge);
                try {
                    fBigAmount = new BigDecimal (paramCreditAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.credit);
                layout.setBackgroundResource (R.drawable.arc_view_green);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (28, paramTransactionType)) {
                // AEPS credits use the credit pattern, with opening equal to wallet_balance minus
                // credit_amount.
                ivIcon.setImageResource (R.drawable.ic_baseline_add_box_24);
                tvOperatorName.setText (R.string.aeps_credit);
                try {
                    fBigAmount = new BigDecimal (paramCreditAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.credit);
                layout.setBackgroundResource (R.drawable.arc_view_green);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (18, paramTransactionType)) {
                // Online payments also use the credit pattern, with opening equal to
                // wallet_balance minus credit_amount.
                ivIcon.setImageResource (R.drawable.ic_baseline_credit_card_40);
                tvOperatorName.setText (R.string.online_payment);
                try {
                    fBigAmount = new BigDecimal (paramCreditAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.credit);
                layout.setBackgroundResource (R.drawable.arc_view_green);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (29, paramTransactionType)) {
                // Shopping payments use the debit pattern, with opening equal to wallet_balance
                // plus debit_amount.
                ivIcon.setImageResource (R.drawable.ic_outline_shopping_cart_24);
                tvOperatorName.setText (R.string.shopping_payment);
                try {
                    fBigAmount = new BigDecimal (paramDebitAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.debit);
                fBigAmount2 = fBigAmount.multiply (new BigDecimal (-1));
                layout.setBackgroundResource (R.drawable.arc_view_red);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (31, paramTransactionType)) {
                // Transfer charges use the debit pattern, with opening equal to wallet_balance
                // plus debit_amount.
                ivIcon.setImageResource (R.drawable.ic_charges);
                tvOperatorName.setText (R.string.internal_payment_transfer_charges);
                try {
                    fBigAmount = new BigDecimal (paramDebitAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.debit);
                fBigAmount2 = fBigAmount.multiply (new BigDecimal (-1));
                layout.setBackgroundResource (R.drawable.arc_view_red);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (30, paramTransactionType)) {
                // Internal transfers can go either way, so both amounts are compared instead of
                // fixing the direction by type.
                ivIcon.setImageResource (R.drawable.ic_internal_payment_transfer);
                tvOperatorName.setText (R.string.internal_payment_transfer);
                try {
                    // Credit and debit are parsed again here, with the same zero fallback used at
                    // the start of the block.
                    paramCreditBigAmount = new BigDecimal (paramCreditAmount);
                } catch (Exception exc) {
                    paramCreditBigAmount = BigDecimal.ZERO;
                }
                try {
                    paramDebitBigAmount = new BigDecimal (paramDebitAmount);
                } catch (Exception exc) {
                    paramDebitBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                // The larger of credit and debit decides the direction. Equal amounts, including
                // both zero, count as a debit and print as 0.
                if (paramCreditBigAmount.compareTo (paramDebitBigAmount) == 1) { // For credit.
                    // Set amount text.
                    fBigAmount = paramCreditBigAmount;
                    fBigAmount2 = paramCreditBigAmount;
                    // Set status.
                    tvStatus.setText (R.string.credit);
                    layout.setBackgroundResource (R.drawable.arc_view_green);
                } else { // For debit.
                    // Set amount text.
                    fBigAmount = paramDebitBigAmount;
                    fBigAmount2 = paramDebitBigAmount.multiply (new BigDecimal (-1));
                    // Set status.
                    tvStatus.setText (R.string.debit);
                    layout.setBackgroundResource (R.drawable.arc_view_red);
                }
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (17, paramTransactionType)) {
                // PAN application fees use the debit pattern, with opening equal to wallet_balance
                // plus debit_amount.
                ivIcon.setImageResource (R.drawable.ic_card);
                tvOperatorName.setText (R.string.pan_application);
                try {
                    fBigAmount = new BigDecimal (paramDebitAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.debit);
                fBigAmount2 = fBigAmount.multiply (new BigDecimal (-1));
                layout.setBackgroundResource (R.drawable.arc_view_red);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (19, paramTransactionType)) {
                // Recharge payment refunds use the credit pattern, with opening equal to
                // wallet_balance minus credit_amount.
                ivIcon.setImageResource (R.drawable.ic_baseline_directions_24);
                tvOperatorName.setText (R.string.refund_recharge_payment);
                try {
                    fBigAmount = new BigDecimal (paramCreditAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.credit);
                layout.setBackgroundResource (R.drawable.arc_view_green);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (27, paramTransactionType)) {
                // These charges use the debit pattern, with opening equal to wallet_balance plus
                // debit_amount.
                ivIcon.setImageResource (R.drawable.ic_rupee);
                tvOperatorName.setText (R.string.uti_charges);
                try {
                    fBigAmount = new BigDecimal (paramDebitAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.debit);
                fBigAmount2 = fBigAmount.multiply (new BigDecimal (-1));
                layout.setBackgroundResource (R.drawable.arc_view_red);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (26, paramTransactionType)) {
                // Their refunds use the credit pattern, with opening equal to wallet_balance minus
                // credit_amount.
                ivIcon.setImageResource (R.drawable.ic_rupees_charge_back);
                tvOperatorName.setText (R.string.uti_charges_refund);
                try {
                    fBigAmount = new BigDecimal (paramCreditAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.credit);
                layout.setBackgroundResource (R.drawable.arc_view_green);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (34, paramTransactionType)) {
                // Payment gateway charges use the debit pattern, with opening equal to
                // wallet_balance plus debit_amount.
                ivIcon.setImageResource (R.drawable.ic_charges);
                tvOperatorName.setText (R.string.payment_gateway_charges);
                try {
                    fBigAmount = new BigDecimal (paramDebitAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.debit);
                fBigAmount2 = fBigAmount.multiply (new BigDecimal (-1));
                layout.setBackgroundResource (R.drawable.arc_view_red);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount2);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else if (InputUtils.isCode (45, paramTransactionType)) {
                // Offer credits use the credit pattern, with opening equal to wallet_balance minus
                // credit_amount.
                ivIcon.setImageResource (R.drawable.ic_offers);
                tvOperatorName.setText (R.string.offer);
                try {
                    fBigAmount = new BigDecimal (paramCreditAmount);
                } catch (Exception exc) {
                    fBigAmount = BigDecimal.ZERO;
                }
                fBigAmount2 = BigDecimal.ZERO;
                tvStatus.setText (R.string.credit);
                layout.setBackgroundResource (R.drawable.arc_view_green);
                finalOpeningBalance = paramWalletBigBalance.subtract (fBigAmount);
                CommonUtils.setRoundedText (finalOpeningBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
                finalClosingBalance = paramWalletBigBalance;
                finalClosingBalance = finalClosingBalance.setScale (2, RoundingMode.HALF_UP);
                tvClosingBalance.setText (finalClosingBalance.toPlainString ());
                // Set date.
                try {
                    date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                            .parse (paramCreatedAt);
                } catch (ParseException exc) {
                    date = new Date ();
                    exc.printStackTrace ();
                }
                fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
                tvDate.setText (fDateStr);
                fTxNumber = "";
            } else {
                // An unlisted type shows amount 0 and no reference. Date, status, balances and
                // background stay as the layout defines them, and the icon keeps its tint.
                fTxNumber = "";
            }
        }
        // Set amount.
        tvRechargeAmount.setText (
                (fBigAmount.signum () == 0 ?
                        new BigDecimal (BigInteger.ZERO, 0) :
                        fBigAmount.stripTrailingZeros ())
                        .toPlainString ()
        );
        // Set transaction number.
        tvReferenceNo.setText (fTxNumber);
        // The amount was printed without sign or fixed scale: 250.50 shows as 250.5 and zero as 0.
        // Direction is carried by the status text and background, not by the number.
        return (row);
    }

    /**
     * Builds bank detail rows. Labels take their localized text plus a colon, account type codes
     * map to saving or current, and the logo is loaded only when a usable path exists.
     */
    private View bindBankView (final int position,
                               View view,
                               ViewGroup parent) {
        final BankDetails context;
        final BankDetails hostActivity;
        View row;
        TextView tvBankName;
        TextView tvAccNo;
        TextView tvAccHolder;
        TextView tvAccountTypeText;
        TextView tvAccountType;
        TextView tvBranchText;
        TextView tvBranch;
        TextView tvIfsc;
        ImageButton imgBtnShare;
        ImageView ivLogo;
        BankAccountItem item;
        String paramBankName;
        String logo;
        String accountType;

        context = (BankDetails) this.context;
        row = LayoutInflater.from (context)
                .inflate (layoutId, null);
        tvBankName = row.findViewById (R.id.tvBankName);
        tvAccNo = row.findViewById (R.id.tvAccNo);
        tvAccHolder = row.findViewById (R.id.tvAccHolder);
        tvAccountTypeText = row.findViewById (R.id.tvAccTypeLabel);
        tvAccountType = row.findViewById (R.id.tvAccType);
        tvBranchText = row.findViewById (R.id.tvBranchLabel);
        tvBranch = row.findViewById (R.id.tvBranch);
        tvIfsc = row.findViewById (R.id.tvIFSCCode);
        imgBtnShare = row.findViewById (R.id.imgBtnShare);
        ivLogo = row.findViewById (R.id.ivLogo);
        hostActivity = (BankDetails) host;
        // The labels are set in code from host resources, so they follow the host's language
        // rather than any layout text.
        tvAccountTypeText.setText (hostActivity.getResources ().getString (R.string.account_type) + ":");
        tvBranchText.setText (hostActivity.getResources ().getString (R.string.branch) + ":");
        // Add data.
        item = (BankAccountItem) items.get (position);
        paramBankName = item.bankName;
        logo = item.icon;
        tvBankName.setText (paramBankName);
        tvAccNo.setText (item.accountNumber);
        tvAccHolder.setText (item.accountHolderName);
        accountType = item.accountType;
        // Codes other than 1 and 2 leave the account-type view with its layout text.
        if (InputUtils.isCode (1, accountType)) {
            tvAccountType.setText (R.string.saving);
        } else if (InputUtils.isCode (2, accountType)) {
            tvAccountType.setText (R.string.current);
        }
        tvBranch.setText (item.branch);
        tvIfsc.setText (item.ifsc);
        // icon must not be null. The literal text null and an empty string both hide the logo; any
        // other value is appended to the bank logo base.
        if (!logo.equals ("null") &&
                !logo.equals ("")) {
            AppUtils.loadImage (
                    context,
                    ivLogo,
                    ApiUrls.bankLogoUrl + logo
            );
        } else {
            ivLogo.setVisibility (View.GONE);
        }
        // Add listener.
        imgBtnShare.setOnClickListener (new DialogButtonListener(
                this,
                item,
                tvAccountType,
                6
        ));
        // The share button's DialogButtonListener, mode 6, is handed the item together with the
        // account-type view.
        ButtonStyler.style (imgBtnShare);
        return (row);
    }

    /**
     * Customer bank rows differ from bank detail rows in one respect: an unknown account type
     * blanks the view instead of keeping layout text.
     */
    private View bindCustomerBankView (final int position,
                                       View view,
                                       ViewGroup parent) {
        final CustomerBanks context;
        View row;
        TextView tvAccountName;
        TextView tvBank;
        TextView tvAccountType;
        TextView tvAccountNumber;
        TextView tvIFSCCode;
        TextView tvBranch;
        TextView tvMobileNumber;
        Button btnEdit;
        CustomerBankItem item;

        context = (CustomerBanks) this.context;
        row = LayoutInflater.from (context)
                .inflate (layoutId, null);
        tvAccountName = row.findViewById (R.id.tvAccountHolderName);
        tvBank = row.findViewById (R.id.tvBank);
        tvAccountType = row.findViewById (R.id.tvAccountType);
        tvAccountNumber = row.findViewById (R.id.tvAccountNumber);
        tvIFSCCode = row.findViewById (R.id.tvIFSCCode);
        tvBranch = row.findViewById (R.id.tvBranch);
        tvMobileNumber = row.findViewById (R.id.tvMobileNumber);
        btnEdit = row.findViewById (R.id.btnEdit);
        // Add data.
        item = (CustomerBankItem) items.get (position);
        tvAccountName.setText (item.accountHolderName);
        tvBank.setText (item.bankName);
        // accountType 1 shows saving and 2 shows current. The edit button later passes the whole
        // item to MultiClickListener with code 13.
        if (InputUtils.isCode (1, item.accountType)) {
            tvAccountType.setText (R.string.saving);
        } else if (InputUtils.isCode (2, item.accountType)) {
            tvAccountType.setText (R.string.current);
        } else {
            tvAccountType.setText ("");
        }
        tvAccountNumber.setText (item.accountNumber);
        tvIFSCCode.setText (item.ifsc);
        tvBranch.setText (item.branch);
        tvMobileNumber.setText (item.mobileNumber);
        // Add listener.
        btnEdit.setOnClickListener (new MultiClickListener (
                13,
                this,
                item
        ));
        ButtonStyler.style (btnEdit);
        return (row);
    }

    /**
     * Dispute rows show transaction id, date, message, a prefixed admin remark and an optional
     * complaint number, with the status coloured by code.
     */
    private View bindDisputeView (final int position,
                                  View view,
                                  ViewGroup parent) {
        final DisputeSummary context;
        final DisputeSummary hostActivity;
        View row;
        TextView tvRequestDate;
        TextView tvStatus;
        TextView tvDate;
        TextView tvMessage;
        TextView tvAdminRemarks;
        LinearLayout layoutComplaintNumber;
        TextView tvComplaintNumber;
        DisputeItem2 item;
        String paramTransactionId;
        String paramStatus;

        context = (DisputeSummary) this.context;
        row = LayoutInflater.from (context).inflate (layoutId, null);
        // Despite its name, this view is bound to the transaction-id slot and shows transactionId.
        tvRequestDate = row.findViewById (R.id.tvTransactionID);
        tvStatus = row.findViewById (R.id.tvStatus);
        tvDate = row.findViewById (R.id.tvDate);
        tvMessage = row.findViewById (R.id.tvMessage);
        tvAdminRemarks = row.findViewById (R.id.tvAdminRemark);
        layoutComplaintNumber = row.findViewById (R.id.complaintNumberLayout);
        tvComplaintNumber = row.findViewById (R.id.tvComplaintNumber);
        // Add data.
        item = (DisputeItem2) items.get (position);
        paramTransactionId = item.transactionId;
        paramStatus = item.status;
        tvRequestDate.setText (paramTransactionId);
        tvDate.setText (item.date);
        tvMessage.setText (item.message);
        hostActivity = (DisputeSummary) host;
        tvAdminRemarks.setText (hostActivity.getResources ().getString (R.string.admin_remark) +
                ": " +
                item.adminRemark);
        {
            String paramComplaintNumber;

            // complaintNumber must not be null. An empty value hides the whole complaint-number
            // block.
            paramComplaintNumber = item.complaintNumber;
            tvComplaintNumber.setText (paramComplaintNumber);
            if (paramComplaintNumber.equals ("")) {
                layoutComplaintNumber.setVisibility (View.GONE);
            }
        }
        // 3 shows processed in green; 2 processing and 1 pending both show in yellow. Other values
        // keep layout text, and equalsIgnoreCase acts like equals for these digit strings.
        if (paramStatus.equalsIgnoreCase (Integer.valueOf (3).toString ())) {
            tvStatus.setTextColor (hostActivity.getResources ().getColor (R.color.green));
            tvStatus.setText (R.string.processed);
        } else if (paramStatus.equalsIgnoreCase (Integer.valueOf (2).toString ())) {
            tvStatus.setTextColor (hostActivity.getResources ().getColor (R.color.yellow));
            tvStatus.setText (R.string.processing);
        } else if (paramStatus.equalsIgnoreCase (Integer.valueOf (1).toString ())) {
            tvStatus.setTextColor (hostActivity.getResources ().getColor (R.color.yellow));
            tvStatus.setText (R.string.pending);
        }
        return (row);
    }

    /**
     * Package rows show the name and a role name derived from the numeric customerType.
     */
    private View bindPackageView (final int position,
                                  View view,
                                  ViewGroup parent) {
        final DownlinePackages context;
        final View row;
        TextView tvPackageName;
        TextView tvCustomerType;
        TextView btnViewCommission;
        final PackageItem item;
        int customerType;

        context = (DownlinePackages) this.context;
        row = LayoutInflater
                .from (context)
                .inflate (layoutId, null);
        tvPackageName = row.findViewById (R.id.tvPackageName);
        tvCustomerType = row.findViewById (R.id.tvCustomerType);
        btnViewCommission = row.findViewById (R.id.btnViewCommission);
        // Add data.
        item = (PackageItem) items.get (position);
        // Set package name to view.
        tvPackageName.setText (item.name);
        // Set customer type to view.
        try {
            // A missing or non-numeric customerType is logged and becomes 0, which matches no case
            // and leaves the type text empty.
            customerType = Integer.parseInt (item.customerType);
        } catch (Exception exc) {
            exc.printStackTrace ();
            customerType = 0;
        }
        String customerTypeText = "";
        // Codes 1 to 8 each map to one role name from host resources. Any other number leaves the
        // text empty.
        switch (customerType) {
            case 1: {
                customerTypeText = ((DownlinePackages) host)
                        .getResources ()
                        .getString (R.string.master_admin);
                break;
            }
            case 2: {
                customerTypeText = ((DownlinePackages) host)
                        .getResources ()
                        .getString (R.string.state_head);
                break;
            }
            case 3: {
                customerTypeText = ((DownlinePackages) host)
                        .getResources ()
                        .getString (R.string.supper_distributor);
                break;
            }
            case 4: {
                customerTypeText = ((DownlinePackages) host)
                        .getResources ()
                        .getString (R.string.master_distributor);
                break;
            }
            case 5: {
                customerTypeText = ((DownlinePackages) host)
                        .getResources ()
                        .getString (R.string.distributor);
                break;
            }
            case 6: {
                customerTypeText = ((DownlinePackages) host)
                        .getResources ()
                        .getString (R.string.retailer);
                break;
            }
            case 7: {
                customerTypeText = ((DownlinePackages) host)
                        .getResources ()
                        .getString (R.string.customer);
                break;
            }
            case 8: {
                customerTypeText = ((DownlinePackages) host)
                        .getResources ()
                        .getString (R.string.api_user);
                break;
            }
        }
        tvCustomerType.setText (customerTypeText);
        // Add event listener.
        btnViewCommission.setOnClickListener (new MultiClickListener (
                16,
                this,
                item
        ));
        // The view-commission button passes the PackageItem with code 16 and, unlike most
        // clickable views here, is not styled.
        return (row);
    }

    /**
     * Commission rows pick their wording from isSurcharge and isFlat, the same pairs used by the
     * amount-wise dialog in onResponse. Here, though, spaces surround the percent sign and follow
     * the rupee sign.
     */
    private View bindCommissionView (final int position,
                                     View view,
                                     ViewGroup parent) {
        final ViewPackageCommission context;
        View row;
        TextView tvOperatorName;
        TextView tvCommission;
        TextView tvServiceType;
        ImageView ivOperatorIcon;
        ImageView ivShowButton;
        CommissionDetails item;
        // Commission local list items.
        String paramOperatorName;
        String paramCommissionSurcharge;
        String paramIsFlat;

        context = (ViewPackageCommission) this.context;
        row = LayoutInflater
                .from (context)
                .inflate (layoutId, null);
        tvOperatorName = row.findViewById (R.id.tvOperator);
        tvCommission = row.findViewById (R.id.tvCommission);
        tvServiceType = row.findViewById (R.id.tvServiceType);
        ivOperatorIcon = row.findViewById (R.id.imageView);
        ivShowButton = row.findViewById (R.id.ivShowCommission);
        // Add data.
        item = (CommissionDetails) items.get (position);
        paramOperatorName = item.operatorName;
        paramCommissionSurcharge = item.commissionSurcharge;
        paramIsFlat = item.isFlat;
        tvOperatorName.setText (paramOperatorName);
        tvServiceType.setText (item.serviceType);
        AppUtils.loadImage (
                context,
                ivOperatorIcon,
                ApiUrls.operatorImageUrl + item.operatorImage
        );
        // isSurcharge and isFlat must be present. 2 and 1 give 1.5 % plus the surcharge word; 1
        // and 2 give ₹ 5 plus the flat word; 1 and 1 give 1.5 %; 2 and 2 give ₹ 5 plus the
        // surcharge word. Anything else is blank.
        if (item.isSurcharge.equals (Integer.valueOf (2).toString ()) &&
                paramIsFlat.equals (Integer.valueOf (1).toString ())) {
            String fText;

            fText = new StringBuilder (paramCommissionSurcharge)
                    .append (" % ")
                    .append (((ViewPackageCommission) host)
                            .getResources ()
                            .getString (R.string.surcharge))
                    .toString ();
            tvCommission.setText (fText);
        } else if (item.isSurcharge.equals (Integer.valueOf (1).toString ()) &&
                paramIsFlat.equals (Integer.valueOf (2).toString ())) {
            String fText;

            fText = ((ViewPackageCommission) host)
                    .getResources ()
                    .getString (R.string.rupee) + " " + paramCommissionSurcharge + " " + ((ViewPackageCommission) host)
                    .getResources ()
                    .getString (R.string.flat);
            tvCommission.setText (fText);
        } else if (item.isSurcharge.equals (Integer.valueOf (1).toString ()) &&
                paramIsFlat.equals (Integer.valueOf (1).toString ())) {
            String fText;

            fText = paramCommissionSurcharge + " %";
            tvCommission.setText (fText);
        } else if (item.isSurcharge.equals (Integer.valueOf (2).toString ()) &&
                paramIsFlat.equals (Integer.valueOf (2).toString ())) {
            String fText;

            fText = ((ViewPackageCommission) host)
                    .getResources ()
                    .getString (R.string.rupee) + " " + paramCommissionSurcharge + " " + ((ViewPackageCommission) host)
                    .getResources ()
                    .getString (R.string.surcharge);
            tvCommission.setText (fText);
        } else {
            String fText;

            fText = "";
            tvCommission.setText (fText);
        }
        // Add event listener.
        ivShowButton.setOnClickListener (new MultiClickListener (
                18,
                this,
                item
        ));
        // The show button passes the whole CommissionDetails with code 22's neighbour code 18 and
        // is styled, while the row itself stays unclickable.
        ButtonStyler.style (ivShowButton);
        return (row);
    }

    /**
     * Offer rows are just a banner image loaded from the offer image base plus banner. The whole
     * row is clickable with code 22.
     */
    private View bindOffersView (final int position,
                                 View view,
                                 ViewGroup parent) {
        final OffersActivity context;
        View row;
        ImageView ivOffer;
        OfferItem item;

        context = (OffersActivity) this.context;
        row = LayoutInflater
                .from (context)
                .inflate (layoutId, null);
        ivOffer = row.findViewById (R.id.imageView);
        // Add data.
        item = (OfferItem) items.get (position);
        AppUtils.loadImage (
                context,
                ivOffer,
                ApiUrls.offerImageUrl + item.banner
        );
        // Add click listener.
        row.setOnClickListener (new MultiClickListener (
                22,
                this,
                item
        ));
        ButtonStyler.style (row);
        return (row);
    }

    /**
     * Add-money menu rows show a message and an icon. One special entry gets a built-in icon
     * instead of a downloaded one.
     */
    private View bindPaymentOptionView (final int position,
                                        View view,
                                        ViewGroup parent) {
        final AddMoneyMenu1 context;
        View row;
        ImageView imageView;
        TextView textView;
        NotificationItem item;

        context = (AddMoneyMenu1) this.context;
        row = LayoutInflater.from (context)
                .inflate (layoutId, null);
        imageView = row.findViewById (R.id.imageView);
        textView = row.findViewById (R.id.textView);
        // Add data.
        item = (NotificationItem) items.get (position);
        textView.setText (item.message);
        // The message is compared with the localized bank-transfer-request string. Only an item
        // whose text matches the current language exactly gets the built-in bank icon tinted
        // color_1; every other item loads from the service icon base using its title.
        if (item.message.equals (((AddMoneyMenu1) this.host).getResources ()
                .getString (R.string.bank_transfer_request))) {
            imageView.setImageResource (R.drawable.ic_outline_account_balance_24);
            imageView.setColorFilter (ContextCompat.getColor (context, R.color.color_1));
        } else {
            AppUtils.loadImage (
                    context,
                    imageView,
                    ApiUrls.serviceIconUrl + item.title
            );
        }
        // Add listener.
        row.setOnClickListener (new MultiClickListener (
                23,
                this,
                item
        ));
        // The row is clickable with code 23 but, unlike most rows here, is not styled.
        return (row);
    }

    /**
     * Second-level payment options come from string maps holding operator name, remark and image
     * path.
     */
    private View bindPaymentOption1View (final int position,
                                         View view,
                                         ViewGroup parent) {
        final AddMoneyPaymentOption1 context;
        View row;
        ImageView imageView;
        TextView tvTitle;
        TextView tvRemark;

        context = (AddMoneyPaymentOption1) this.context;
        row = LayoutInflater
                .from (context)
                .inflate (layoutId, null);
        imageView = row.findViewById (R.id.imageView);
        tvTitle = row.findViewById (R.id.textView);
        tvRemark = row.findViewById (R.id.tvRemark);
        // Add data.
        HashMap<String, String> item = (HashMap<String, String>) items.get (position);
        // A missing key gives null, which setText shows as empty. A missing image key appends null
        // to the operator image base.
        tvTitle.setText (item.get ("operator_name"));
        tvRemark.setText (item.get ("operator_remark"));
        AppUtils.loadImage (
                context,
                imageView,
                ApiUrls.operatorImageUrl + item.get ("operator_image")
        );
        // Add click listener.
        row.setOnClickListener (new MultiClickListener (
                24,
                this,
                item
        ));
        return (row);
    }

    /**
     * Beneficiary rows show name, bank, account and IFSC, and the transfer button only appears for
     * verified entries.
     */
    private View bindBeneficiaryView (final int position,
                                      View view,
                                      ViewGroup parent) {
        final Pay2NewAEPSBeneficiaries context;
        View row;
        TextView tvName;
        TextView tvBank;
        TextView tvAccountNumber;
        TextView tvIfsc;
        Button btnTransfer;
        Button btnDelete;
        TextView tvVerified;
        Beneficiary item;

        context = (Pay2NewAEPSBeneficiaries) this.context;
        row = LayoutInflater
                .from (context)
                .inflate (layoutId, null);
        tvName = row.findViewById (R.id.tvBeneficiaryName);
        tvBank = row.findViewById (R.id.tvBank);
        tvAccountNumber = row.findViewById (R.id.tvAccountNumber);
        tvIfsc = row.findViewById (R.id.tvIFSCCode);
        btnTransfer = row.findViewById (R.id.btnTransfer);
        btnDelete = row.findViewById (R.id.btnDelete);
        tvVerified = row.findViewById (R.id.tvVerified);
        // Add data.
        item = (Beneficiary) items.get (position);
        tvName.setText (item.name);
        tvBank.setText (item.bank);
        tvAccountNumber.setText (item.accountNumber);
        tvIfsc.setText (item.ifsc);
        // verified must be present. Only 1 counts as verified and shows the transfer button in
        // green; anything else hides it and shows not verified in red.
        if (item.verified.equals ("1")) { // Verified.
            tvVerified.setText (R.string.verified);
            tvVerified.setTextColor (ContextCompat.getColor (context, R.color.green));
            btnTransfer.setVisibility (View.VISIBLE);
        } else { // Not verified.
            tvVerified.setText (R.string.not_verified);
            tvVerified.setTextColor (ContextCompat.getColor (context, android.R.color.holo_red_dark));
            btnTransfer.setVisibility (View.GONE);
        }
        // Add click listener.
        btnTransfer.setOnClickListener (new BeneficiaryActionClickListener (this, item, 0));
        // Both actions are wired whatever the verification state: 0 for transfer and 1 for delete.
        // Their replies arrive in onResponse's default branch.
        btnDelete.setOnClickListener (new BeneficiaryActionClickListener (this, item, 1));
        ButtonStyler.style (
                btnTransfer,
                btnDelete
        );
        return (row);
    }

    /**
     * Each item is a raw JSON string that is parsed again every time the row is drawn. Any missing
     * key or bad JSON falls to the final catch, leaving the row partly filled and without a click
     * listener.
     */
    private View bindAepsHistoryView (final int position,
                                      View view,
                                      ViewGroup parent) {
        final Pay2NewAEPSTransactionHistory context;
        View row;
        TextView tvAmount;
        TextView tvStatus;
        ImageView ivOperatorIcon;
        TextView tvOperatorName;
        TextView tvSender;
        TextView tvBank;
        TextView tvAccountNumber;
        TextView tvTransactionID;
        TextView tvDate;
        String jsonString;
        JSONObject jsonObject;
        // HistoryItem local list items.
        String paramAmount;
        String paramStatus;

        context = (Pay2NewAEPSTransactionHistory) this.context;
        row = LayoutInflater
                .from (context)
                .inflate (layoutId, null);
        tvAmount = row.findViewById (R.id.tvAmount);
        tvStatus = row.findViewById (R.id.tvStatus);
        ivOperatorIcon = row.findViewById (R.id.ivOperator);
        tvOperatorName = row.findViewById (R.id.tvOperatorName);
        tvSender = row.findViewById (R.id.tvSender);
        tvBank = row.findViewById (R.id.tvBank);
        tvAccountNumber = row.findViewById (R.id.tvAccountNumber);
        tvTransactionID = row.findViewById (R.id.tvTransactionID);
        tvDate = row.findViewById (R.id.tvDate);
        // Add data.
        try {
            // The element must be a String. Any other type throws ClassCastException, which the
            // outer catch also swallows.
            jsonString = (String) items.get (position);
            jsonObject = new JSONObject (jsonString);
            paramAmount = jsonObject.getString ("amount");
            BigDecimal bigAmount;
            try {
                bigAmount = new BigDecimal (paramAmount);
            } catch (Exception exc) {
                bigAmount = BigDecimal.ZERO;
            }
            // The amount always shows two decimals and no currency sign: 250.5 becomes 250.50, and
            // an unreadable value becomes 0.00.
            bigAmount = bigAmount.setScale (2, RoundingMode.HALF_UP);
            tvAmount.setText (bigAmount.toPlainString ());
            paramStatus = jsonObject.getString ("status");
            // 1 shows success in green, 2 failed in red, 3 pending in yellow and 4 refund in blue.
            // 5 shows request in gray, read through the host. Other values keep the layout's
            // status text.
            if (paramStatus.equals (Integer.valueOf (1).toString ())) {
                tvStatus.setTextColor (context.getResources ().getColor (R.color.green));
                tvStatus.setText (R.string.success);
            } else if (paramStatus.equals (Integer.valueOf (2).toString ())) {
                tvStatus.setTextColor (context.getResources ().getColor (android.R.color.holo_red_dark));
                tvStatus.setText (R.string.failed);
            } else if (paramStatus.equals (Integer.valueOf (3).toString ())) {
                tvStatus.setTextColor (context.getResources ().getColor (R.color.yellow));
                tvStatus.setText (R.string.pending);
            } else if (paramStatus.equals (Integer.valueOf (4).toString ())) {
                tvStatus.setTextColor (context.getResources ().getColor (R.color.blue));
                tvStatus.setText (R.string.refund);
            } else if (paramStatus.equals (Integer.valueOf (5).toString ())) {
                tvStatus.setTextColor (((Pay2NewAEPSTransactionHistory) host).getResources ().getColor (R.color.gray));
                tvStatus.setText (R.string.request);
            }
            // Icon, operator name, sender, bank, account number and txn_id are all required keys.
            // The first one missing stops filling at that point.
            AppUtils.loadImage (context, ivOperatorIcon, ApiUrls.operatorImageUrl + jsonObject.getString ("icon"));
            tvOperatorName.setText (jsonObject.getString ("operator_name"));
            tvSender.setText (jsonObject.getString ("sender"));
            tvBank.setText (jsonObject.getString ("bank_name"));
            tvAccountNumber.setText (jsonObject.getString ("account_number"));
            tvTransactionID.setText ("Tx. ID " + jsonObject.getString ("txn_id"));
            Date date;
            try {
                date = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss")
                        .parse (jsonObject.getString ("txn_date"));
            } catch (ParseException exc) {
                date = new Date ();
                exc.printStackTrace ();
            }
            String fDateStr;
            fDateStr = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss aa").format (date);
            tvDate.setText (fDateStr);
            // Add event listener.
            row.setOnClickListener (new MultiClickListener (25, this, jsonString));
            // The click listener, code 25, receives the raw JSON string rather than the parsed
            // object, and it is only set when every key above was present.
            ButtonStyler.style (row);
        } catch (Exception exc) {
            exc.printStackTrace ();
        }
        return (row);
    }

}
