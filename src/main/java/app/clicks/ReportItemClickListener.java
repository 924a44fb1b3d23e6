/*
 * Turns a tap on a report list row into the matching report screen. For kind 0, first must be the
 * ReportsFragment and second an ArrayList of row labels. The label at the tapped position is
 * tested against string resources one by one with CommonUtils.isResourceEqual. The first match
 * starts its activity, sometimes with a boolean extra that sets the mode of a shared screen.
 * Labels with no match, and every kind other than 0, do nothing.
 */
package app.clicks;

import app.util.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalrorex.R;
import com.dalrorex.home.DTHWrongRechargeList;
import com.dalrorex.reports.CommissionReport;
import com.dalrorex.reports.FundRequestSummary;
import com.dalrorex.reports.InternalPaymentTransferReport;
import com.dalrorex.reports.MemberCreditDebit;
import com.dalrorex.reports.MemberReport;
import com.dalrorex.reports.MemberTransactionHistory;
import com.dalrorex.reports.MyEarning;
import com.dalrorex.reports.OperatorwiseProfitReport;
import com.dalrorex.reports.QRCollectionReport;
import com.dalrorex.reports.RechargeReport;
import com.dalrorex.reports.TodaysSalesReport;
import com.dalrorex.reports.TransactionHistory;
import com.dalrorex.reports.TransactionReport;
import com.dalrorex.reports.WalletSummary;
import com.dalrorex.ui.ReportsFragment;

import java.util.ArrayList;

public final class ReportItemClickListener implements AdapterView.OnItemClickListener {
    // Selects between the reports list and a dialog item list.
    public final int kind;
    /**
     * For kind 0 this is cast to ReportsFragment, so any other object throws ClassCastException on
     * the first click.
     */
    public final Object first;
    /**
     * For kind 0 this must be an ArrayList whose order matches the adapter rows, since the clicked
     * position indexes it directly.
     */
    public final Object second;

    /**
     * Arguments are stored as given with no type checks; kind 0 relies on the casts in onItemClick
     * to expose a wrong pairing.
     */
    public ReportItemClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.kind){
            case 0:
                // position comes from the AdapterView; if the list is shorter than the adapter,
                // get throws IndexOutOfBoundsException, and a non-String element throws
                // ClassCastException.
                String selected = (String)((ArrayList)this.second).get(position);
                ReportsFragment fragment = (ReportsFragment) first;
                // The chain is order-sensitive: the first matching resource wins, so if two
                // resources match the same label, the earlier branch decides the screen.
                if (CommonUtils.isResourceEqual(fragment, R.string.transaction_history, selected)) {
                    // Each branch calls requireContext() only after its match, so a detached
                    // fragment throws IllegalStateException only when a label actually matches.
                    Context ctx = fragment.requireContext();
                    fragment.startActivity(new Intent(ctx, TransactionHistory.class));
                } else if (CommonUtils.isResourceEqual(fragment, R.string.wallet_summary, selected)) {
                    Context ctx = fragment.requireContext();
                    fragment.startActivity(new Intent(ctx, WalletSummary.class));
                } else if (CommonUtils.isResourceEqual(fragment, R.string.profit_report, selected)) {
                    Context ctx = fragment.requireContext();
                    fragment.startActivity(new Intent(ctx, MyEarning.class));
                } else if (CommonUtils.isResourceEqual(fragment, R.string.commission_report, selected)) {
                    Context ctx = fragment.requireContext();
                    fragment.startActivity(new Intent(ctx, CommissionReport.class));
                } else if (CommonUtils.isResourceEqual(fragment, R.string.payment_history, selected)) {
                    Context ctx = fragment.requireContext();
                    fragment.startActivity(new Intent(ctx, FundRequestSummary.class));
                } else if (CommonUtils.isResourceEqual(fragment, R.string.todays_sales_report, selected)) {
                    Context ctx = fragment.requireContext();
                    fragment.startActivity(new Intent(ctx, TodaysSalesReport.class));
                } else if (CommonUtils.isResourceEqual(fragment, R.string.member_credit_debit_report, selected)) {
                    Context ctx = fragment.requireContext();
                    fragment.startActivity(new Intent(ctx, MemberCreditDebit.class));
                } else if (CommonUtils.isResourceEqual(fragment, R.string.member_report, selected)) {
                    Context ctx = fragment.requireContext();
                    fragment.startActivity(new Intent(ctx, MemberReport.class));
                } else {
                    Context ctx;
                    Intent i;
                    // MemberTransactionHistory serves four entries: with no extra it is the plain
                    // history, while member_profit_report, member_wallet_topup and my_downline
                    // each add their own true flag.
                    if (CommonUtils.isResourceEqual(fragment, R.string.member_transaction_history, selected)) {
                        ctx = fragment.requireContext();
                        i = new Intent(ctx, MemberTransactionHistory.class);
                        fragment.startActivity(i);
                    } else if (CommonUtils.isResourceEqual(fragment, R.string.member_profit_report, selected)) {
                        ctx = fragment.requireContext();
                        i = new Intent(ctx, MemberTransactionHistory.class);
                        i.putExtra("isProfitReport", true);
                        fragment.startActivity(i);
                    } else if (CommonUtils.isResourceEqual(fragment, R.string.recharge_report, selected)) {
                        ctx = fragment.requireContext();
                        i = new Intent(ctx, RechargeReport.class);
                        fragment.startActivity(i);
                    } else if (CommonUtils.isResourceEqual(fragment, R.string.transaction_report, selected)) {
                        ctx = fragment.requireContext();
                        i = new Intent(ctx, TransactionReport.class);
                        fragment.startActivity(i);
                    } else if (CommonUtils.isResourceEqual(fragment, R.string.member_wallet_topup, selected)) {
                        ctx = fragment.requireContext();
                        i = new Intent(ctx, MemberTransactionHistory.class);
                        i.putExtra("isWalletTopupReport", true);
                        fragment.startActivity(i);
                    } else if (CommonUtils.isResourceEqual(fragment, R.string.my_downline, selected)) {
                        ctx = fragment.requireContext();
                        i = new Intent(ctx, MemberTransactionHistory.class);
                        i.putExtra("isMyDownlineReport", true);
                        fragment.startActivity(i);
                    } else if (!CommonUtils.isResourceEqual(fragment, R.string.internal_payment_transfer_report, selected) && !CommonUtils.isResourceEqual(fragment, R.string.internal_transfer_report, selected)) {
                        if (CommonUtils.isResourceEqual(fragment, R.string.qr_collection_report, selected)) {
                            ctx = fragment.requireContext();
                            i = new Intent(ctx, QRCollectionReport.class);
                            fragment.startActivity(i);
                        } else if (!CommonUtils.isResourceEqual(fragment, R.string.credit_debit_report, selected) && !CommonUtils.isResourceEqual(fragment, R.string.fund_received, selected)) {
                            if (CommonUtils.isResourceEqual(fragment, R.string.dth_wrong_recharge, selected)) {
                                ctx = fragment.requireContext();
                                i = new Intent(ctx, DTHWrongRechargeList.class);
                                fragment.startActivity(i);
                            } else if (CommonUtils.isResourceEqual(fragment, R.string.cms_report, selected)) {
                                ctx = fragment.requireContext();
                                // The CMS report reuses TransactionHistory, set apart only by
                                // isCMS true; the transaction_history label earlier in the chain
                                // opens the same class without it.
                                i = new Intent(ctx, TransactionHistory.class);
                                i.putExtra("isCMS", true);
                                fragment.startActivity(i);
                            } else if (CommonUtils.isResourceEqual(fragment, R.string.operatorwise_profit_report, selected)) {
                                ctx = fragment.requireContext();
                                i = new Intent(ctx, OperatorwiseProfitReport.class);
                                fragment.startActivity(i);
                            } else if (CommonUtils.isResourceEqual(fragment, R.string.deactive_members_report, selected)) {
                                ctx = fragment.requireContext();
                                // Deactive members reuse MemberReport with isDeactiveReport true,
                                // while the member_report branch above opens it with no extra.
                                i = new Intent(ctx, MemberReport.class);
                                i.putExtra("isDeactiveReport", true);
                                fragment.startActivity(i);
                            }
                        } else {
                            // Self-report view of MemberCreditDebit; the
                            // member_credit_debit_report branch opens the same class without
                            // isSelfReport.
                            ctx = fragment.requireContext();
                            i = new Intent(ctx, MemberCreditDebit.class);
                            i.putExtra("isSelfReport", true);
                            fragment.startActivity(i);
                        }
                    } else {
                        ctx = fragment.requireContext();
                        i = new Intent(ctx, InternalPaymentTransferReport.class);
                        fragment.startActivity(i);
                    }
                }
                // Other kinds have no case, and the method returns without acting.
                break;
        }
    }
}
