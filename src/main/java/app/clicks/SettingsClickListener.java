/*
 * Opens a settings or member-tool screen for a clicked settings row. The SettingsItem's title is
 * compared with equals against localized strings from the fragment's resources, one after another.
 * The first match builds an explicit Intent, sometimes with a title and URL or feature flags, and
 * starts it through the fragment. Kind 0 checks the general settings titles; any other kind checks
 * the member-tool titles. A title with no match does nothing.
 */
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
    /**
     * Only its title is read; the comparisons call equals on it, so a null title throws
     * NullPointerException on click.
     */
    public final SettingsItem item;

    /**
     * Fragment and item are kept as given; the title is read at click time rather than here.
     */
    public SettingsClickListener(SettingsFragment fragment, SettingsItem item, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.item = item;
    }
    @Override
    public final void onClick(View view) {
        // kind is final, so each listener's set of titles is fixed when it is built.
        switch (kind) {
            case 0:
                // Matching is by displayed text, so a row only opens a screen while its title
                // equals the resource string as resolved at click time; a title set from other
                // text matches nothing.
                String title = item.title;
                SettingsFragment fragment = this.fragment;
                Context context;
                Intent intent;
                // Each test fetches the string again from the fragment's resources, so matching
                // follows the current configuration.
                if (title.equals(fragment.getResources().getString(R.string.help))) {
                    context = fragment.requireContext();
                    intent = new Intent(context, Help.class);
                    fragment.startActivity(intent);
                } else if (title.equals(fragment.getResources().getString(R.string.support))) {
                    context = fragment.requireContext();
                    intent = new Intent(context, Support.class);
                    fragment.startActivity(intent);
                } else if (title.equals(fragment.getResources().getString(R.string.faq))) {
                    context = fragment.requireContext();
                    intent = new Intent(context, FAQ.class);
                    fragment.startActivity(intent);
                } else if (title.equals(fragment.getResources().getString(R.string.privacy_policy))) {
                    context = fragment.requireContext();
                    intent = new Intent(context, WebViewActivity.class);
                    // Three policy entries share WebViewActivity; each passes the page title under
                    // "Title" and a link from AppLinks under "Url", for example privacy_policy
                    // pairs with AppLinks.privacyPolicyUrl.
                    intent.putExtra("Title", fragment.getResources().getString(R.string.privacy_policy));
                    intent.putExtra("Url", AppLinks.privacyPolicyUrl);
                    fragment.startActivity(intent);
                } else if (title.equals(fragment.getResources().getString(R.string.rate_app))) {
                    context = fragment.requireContext();
                    fragment.requireActivity();
                    // The rate-app entry starts no activity here; it hands the context to
                    // AppUtils.openPlayStore instead.
                    AppUtils.openPlayStore(context);
                } else if (title.equals(fragment.getResources().getString(R.string.app_settings))) {
                    context = fragment.requireContext();
                    intent = new Intent(context, AppSettings.class);
                    fragment.startActivity(intent);
                } else if (title.equals(fragment.getResources().getString(R.string.terms_and_conditions))) {
                    context = fragment.requireContext();
                    // The terms and refund pages follow the privacy-policy pattern, using
                    // AppLinks.termsUrl and AppLinks.refundPolicyUrl.
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("Title", fragment.getResources().getString(R.string.terms_and_conditions));
                    intent.putExtra("Url", AppLinks.termsUrl);
                    fragment.startActivity(intent);
                } else if (title.equals(fragment.getResources().getString(R.string.refund_and_cancellation_policy))) {
                    context = fragment.requireContext();
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("Title", fragment.getResources().getString(R.string.refund_and_cancellation_policy));
                    intent.putExtra("Url", AppLinks.refundPolicyUrl);
                    fragment.startActivity(intent);
                }
                break;
            // Every kind other than 0, including negatives, uses the member-tool titles below.
            default:
                Intent launchIntent;
                String str = item.title;
                SettingsFragment fragmnet = this.fragment;
                // Titles are checked in this order, and the first equal one wins; each check calls
                // getResources().getString again.
                if (str.equals(fragmnet.getResources().getString(R.string.add_debit_fund))) {
                    launchIntent = new Intent(fragmnet.requireContext(), FundTransfer.class);
                    // The fund screen gets "is_credit" from debitFundEnabled and "is_debit" from
                    // debitFundAllowed as they stand at click time, plus "is_dmt_wallet" fixed to
                    // false.
                    launchIntent.putExtra("is_credit", fragmnet.debitFundEnabled);
                    launchIntent.putExtra("is_debit", fragmnet.debitFundAllowed);
                    launchIntent.putExtra("is_dmt_wallet", false);
                    fragmnet.startActivity(launchIntent);
                } else if (str.equals(fragmnet.getResources().getString(R.string.my_commission))) {
                    // The remaining member tools start plain intents with no extras.
                    launchIntent = new Intent(fragmnet.requireContext(), MyCommission.class);
                    fragmnet.startActivity(launchIntent);
                } else if (str.equals(fragmnet.getResources().getString(R.string.company_bank_details))) {
                    launchIntent = new Intent(fragmnet.requireContext(), BankDetails.class);
                    fragmnet.startActivity(launchIntent);
                } else if (str.equals(fragmnet.getResources().getString(R.string.member_registration))) {
                    launchIntent = new Intent(fragmnet.requireContext(), MobileVerification.class);
                    fragmnet.startActivity(launchIntent);
                } else if (str.equals(fragmnet.getResources().getString(R.string.dispute_settlement))) {
                    launchIntent = new Intent(fragmnet.requireContext(), DisputeSummary.class);
                    fragmnet.startActivity(launchIntent);
                } else if (str.equals(fragmnet.getResources().getString(R.string.customer_care))) {
                    launchIntent = new Intent(fragmnet.requireContext(), DTHCustomerCare.class);
                    fragmnet.startActivity(launchIntent);
                } else if (str.equals(fragmnet.getResources().getString(R.string.add_bank))) {
                    launchIntent = new Intent(fragmnet.requireContext(), CustomerBanks.class);
                    fragmnet.startActivity(launchIntent);
                } else if (str.equals(fragmnet.getResources().getString(R.string.rewards))) {
                    launchIntent = new Intent(fragmnet.requireContext(), Rewards.class);
                    fragmnet.startActivity(launchIntent);
                } else if (str.equals(fragmnet.getResources().getString(R.string.internal_payment_transfer))) {
                    // internal_payment_transfer opens the same RTToRTTransfer screen that the home
                    // menu's default kind opens.
                    launchIntent = new Intent(fragmnet.requireContext(), RTToRTTransfer.class);
                    fragmnet.startActivity(launchIntent);
                } else if (str.equals(fragmnet.getResources().getString(R.string.downline_packages))) {
                    launchIntent = new Intent(fragmnet.requireContext(), DownlinePackages.class);
                    fragmnet.startActivity(launchIntent);
                } else if (str.equals(fragmnet.getResources().getString(R.string.set_packages))) {
                    // set_packages reuses MemberTransactionHistory, switched by isSetPackages
                    // true; the reports list opens the same screen with other flags.
                    launchIntent = new Intent(fragmnet.requireContext(), MemberTransactionHistory.class);
                    launchIntent.putExtra("isSetPackages", true);
                    fragmnet.startActivity(launchIntent);
                }
                // Titles matching none of the member-tool strings fall through here without
                // starting anything.
                break;
        }
    }
}
