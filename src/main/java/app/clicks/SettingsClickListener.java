package app.clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalrorex.R;
import com.dalrorex.WebViewActivity;
import com.dalrorex.home.RTToRTTransfer;
import com.dalrorex.reports.MemberTransactionHistory;
import com.dalrorex.settings.AppSettings;
import com.dalrorex.settings.BankDetails;
import com.dalrorex.settings.CustomerBanks;
import com.dalrorex.settings.DTHCustomerCare;
import com.dalrorex.settings.DisputeSummary;
import com.dalrorex.settings.DownlinePackages;
import com.dalrorex.settings.FAQ;
import com.dalrorex.settings.FundTransfer;
import com.dalrorex.settings.Help;
import com.dalrorex.settings.MobileVerification;
import com.dalrorex.settings.MyCommission;
import com.dalrorex.settings.Rewards;
import com.dalrorex.settings.Support;
import com.dalrorex.ui.SettingsFragment;

import config.AppLinks;
import app.core.AppUtils;
import app.core.SettingsItem;

public final class SettingsClickListener implements View.OnClickListener {
    // Selects between the general settings list and the member tools list.
    public final int kind;
    public final SettingsFragment fragment;
    public final SettingsItem item;

    public SettingsClickListener(SettingsFragment fragment, SettingsItem item, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.item = item;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                String title = item.title;
                SettingsFragment fragment = this.fragment;
                Context context;
                Intent intent;
                if (title.equals(fragment.r().getString(R.string.help))) {
                    context = com.dalrorex.R();
                    intent = new Intent(context, Help.class);
                    fragment.W(intent);
                } else if (title.equals(fragment.r().getString(R.string.support))) {
                    context = com.dalrorex.R();
                    intent = new Intent(context, Support.class);
                    fragment.W(intent);
                } else if (title.equals(fragment.r().getString(R.string.faq))) {
                    context = com.dalrorex.R();
                    intent = new Intent(context, FAQ.class);
                    fragment.W(intent);
                } else if (title.equals(fragment.r().getString(R.string.privacy_policy))) {
                    context = com.dalrorex.R();
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("Title", fragment.r().getString(R.string.privacy_policy));
                    intent.putExtra("Url", AppLinks.privacyPolicyUrl);
                    fragment.W(intent);
                } else if (title.equals(fragment.r().getString(R.string.rate_app))) {
                    context = com.dalrorex.R();
                    fragment.Q();
                    AppUtils.openPlayStore(context);
                } else if (title.equals(fragment.r().getString(R.string.app_settings))) {
                    context = com.dalrorex.R();
                    intent = new Intent(context, AppSettings.class);
                    fragment.W(intent);
                } else if (title.equals(fragment.r().getString(R.string.terms_and_conditions))) {
                    context = com.dalrorex.R();
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("Title", fragment.r().getString(R.string.terms_and_conditions));
                    intent.putExtra("Url", AppLinks.termsUrl);
                    fragment.W(intent);
                } else if (title.equals(fragment.r().getString(R.string.refund_and_cancellation_policy))) {
                    context = com.dalrorex.R();
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("Title", fragment.r().getString(R.string.refund_and_cancellation_policy));
                    intent.putExtra("Url", AppLinks.refundPolicyUrl);
                    fragment.W(intent);
                }
                break;
            default:
                Intent launchIntent;
                String str = item.title;
                SettingsFragment fragmnet = this.fragment;
                if (str.equals(fragmnet.r().getString(R.string.add_debit_fund))) {
                    launchIntent = new Intent(com.dalrorex.R(), FundTransfer.class);
                    launchIntent.putExtra("is_credit", fragmnet.debitFundEnabled);
                    launchIntent.putExtra("is_debit", fragmnet.debitFundAllowed);
                    launchIntent.putExtra("is_dmt_wallet", false);
                    fragmnet.W(launchIntent);
                } else if (str.equals(fragmnet.r().getString(R.string.my_commission))) {
                    launchIntent = new Intent(com.dalrorex.R(), MyCommission.class);
                    fragmnet.W(launchIntent);
                } else if (str.equals(fragmnet.r().getString(R.string.company_bank_details))) {
                    launchIntent = new Intent(com.dalrorex.R(), BankDetails.class);
                    fragmnet.W(launchIntent);
                } else if (str.equals(fragmnet.r().getString(R.string.member_registration))) {
                    launchIntent = new Intent(com.dalrorex.R(), MobileVerification.class);
                    fragmnet.W(launchIntent);
                } else if (str.equals(fragmnet.r().getString(R.string.dispute_settlement))) {
                    launchIntent = new Intent(com.dalrorex.R(), DisputeSummary.class);
                    fragmnet.W(launchIntent);
                } else if (str.equals(fragmnet.r().getString(R.string.customer_care))) {
                    launchIntent = new Intent(com.dalrorex.R(), DTHCustomerCare.class);
                    fragmnet.W(launchIntent);
                } else if (str.equals(fragmnet.r().getString(R.string.add_bank))) {
                    launchIntent = new Intent(com.dalrorex.R(), CustomerBanks.class);
                    fragmnet.W(launchIntent);
                } else if (str.equals(fragmnet.r().getString(R.string.rewards))) {
                    launchIntent = new Intent(com.dalrorex.R(), Rewards.class);
                    fragmnet.W(launchIntent);
                } else if (str.equals(fragmnet.r().getString(R.string.internal_payment_transfer))) {
                    launchIntent = new Intent(com.dalrorex.R(), RTToRTTransfer.class);
                    fragmnet.W(launchIntent);
                } else if (str.equals(fragmnet.r().getString(R.string.downline_packages))) {
                    launchIntent = new Intent(com.dalrorex.R(), DownlinePackages.class);
                    fragmnet.W(launchIntent);
                } else if (str.equals(fragmnet.r().getString(R.string.set_packages))) {
                    launchIntent = new Intent(com.dalrorex.R(), MemberTransactionHistory.class);
                    launchIntent.putExtra("isSetPackages", true);
                    fragmnet.W(launchIntent);
                }
                break;
        }
    }
}
