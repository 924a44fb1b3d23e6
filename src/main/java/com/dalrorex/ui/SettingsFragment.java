/*
 * Builds the settings screen: a fixed list of eight help and policy rows, plus a grid of account
 * options that depends on the user's type and on the debit-fund flags. For user types "1" to "5",
 * onCreateView sends a settings request through ApiRequest with this fragment as the callback
 * target and does not fill the grid itself. Other types fill the grid at once through
 * populateGridMenu. populateGridMenu reads debitFundAllowed and debitFundEnabled, so those flags
 * must be set before it runs for the debit-fund option to appear. Both the list and the grid tint
 * items alternately by position and attach a SettingsClickListener to each item.
 */
package com.dalrorex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.callback.RequestConfig;

import app.clicks.SettingsClickListener;

import com.dalrorex.R;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.SettingsItem;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiRequest;

import app.measurement.ButtonStyler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SettingsFragment extends Fragment {
    /**
     * Set in onAttach and reset to null in onDetach.
     */
    public Context context;

    public GridLayout optionsGrid;
    public LinearLayout settingsLayout;

    /**
     * If either flag is true, the Add Debit Fund option is added to the grid, but only for user
     * types "1" to "5". Both flags start false.
     */
    public Boolean debitFundAllowed = false;
    public Boolean debitFundEnabled = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppUtils.currentUser.userId);

        optionsGrid = (GridLayout) rootView.findViewById(R.id.glOtherServices);
        settingsLayout = (LinearLayout) rootView.findViewById(R.id.llSettings);

        // For these types the grid is not filled here. The settings request is built with
        // RequestConfig(22, false), empty params and a progress indicator. Every other type builds
        // the grid immediately, while both debit-fund flags are still false.
        if (AppUtils.currentUser.userType.equals(String.valueOf(5))
                || AppUtils.currentUser.userType.equals(String.valueOf(4))
                || AppUtils.currentUser.userType.equals(String.valueOf(3))
                || AppUtils.currentUser.userType.equals(String.valueOf(2))
                || AppUtils.currentUser.userType.equals(String.valueOf(1))) {
            Context requestContext = requireContext();
            FragmentActivity activity = requireActivity();
            RequestConfig callback = new RequestConfig(22, false);
            callback.context = requestContext;
            callback.target = this;
            String url = ApiUrls.settingsUrl;
            HashMap<String, String> params = new HashMap<>();
            Boolean showProgress = Boolean.TRUE;
            new ApiRequest(requestContext, activity, url, params, callback, showProgress).send();
        } else {
            populateGridMenu();
        }

        // Order matters: the subheading chain below picks its text by index, so position 0 must be
        // Help, 1 Support, and so on up to 7 App Settings.
        ArrayList<SettingsItem> settingsItems = new ArrayList<>();
        String help = getResources().getString(R.string.help);
        settingsItems.add(new SettingsItem(R.drawable.ic_outline_live_help_24, help));
        String support = getResources().getString(R.string.support);
        settingsItems.add(new SettingsItem(R.drawable.ic_outline_call_24, support));
        String faq = getResources().getString(R.string.faq);
        settingsItems.add(new SettingsItem(R.drawable.ic_baseline_help_outline_24, faq));
        String privacyPolicy = getResources().getString(R.string.privacy_policy);
        settingsItems.add(new SettingsItem(R.drawable.ic_baseline_security_24, privacyPolicy));
        String termsAndConditions = getResources().getString(R.string.terms_and_conditions);
        settingsItems.add(new SettingsItem(R.drawable.ic_outline_book_24, termsAndConditions));
        String refundAndCancellationPolicy = getResources().getString(R.string.refund_and_cancellation_policy);
        settingsItems.add(new SettingsItem(R.drawable.baseline_policy_24, refundAndCancellationPolicy));
        String rateApp = getResources().getString(R.string.rate_app);
        settingsItems.add(new SettingsItem(R.drawable.ic_outline_rate_review_24, rateApp));
        String appSettings = getResources().getString(R.string.app_settings);
        settingsItems.add(new SettingsItem(R.drawable.ic_outline_settings_24, appSettings));

        // Clears any rows already in the layout before the eight rows are added.
        settingsLayout.removeAllViews();

        for (int i = 0; i < settingsItems.size(); i++) {
            View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.settings_view_1, null);

            ImageView iconView = (ImageView) itemView.findViewById(R.id.imageView);
            TextView titleView = (TextView) itemView.findViewById(R.id.textView);
            TextView textData = (TextView) itemView.findViewById(R.id.tvHelp);
            LinearLayout linearLayout1 = (LinearLayout) itemView.findViewById(R.id.layout1);
            LinearLayout linearLayout2 = (LinearLayout) itemView.findViewById(R.id.layout2);
            // Rows alternate by index: even rows (0, 2, 4, 6) paint both inner layouts color_1,
            // and odd rows use color_2.
            if ((i % 2) == 0) {
                linearLayout1.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_1));
                linearLayout2.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_1));
            } else {
                linearLayout1.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_2));
                linearLayout2.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_2));
            }
            // An index past 7 would keep the layout's default subheading, since no branch matches
            // it.
            if (i == 0) {
                textData.setText(R.string.help_subheading);
            } else if (i == 1) {
                textData.setText(R.string.support_subheading);
            } else if (i == 2) {
                textData.setText(R.string.faq_subheading);
            } else if (i == 3) {
                textData.setText(R.string.privacy_policy_subheading);
            } else if (i == 4) {
                textData.setText(R.string.terms_and_conditions_subheading);
            } else if (i == 5) {
                textData.setText(R.string.refund_and_cancellation_subheading);
            } else if (i == 6) {
                textData.setText(R.string.rate_app_subheading);
            } else if (i == 7) {
                textData.setText(R.string.app_settings_subheading);
            }

            SettingsItem settingsItem = settingsItems.get(i);
            iconView.setImageResource(settingsItem.icon);
            titleView.setText(settingsItem.title);

            // List rows bind their listener with 0 and grid cells with 1, each carrying the
            // SettingsItem for that row.
            itemView.setOnClickListener(new SettingsClickListener(this, settingsItem, 0));
            ButtonStyler.apply(itemView);
            settingsLayout.addView(itemView);
        }

        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Rebuilds the option grid from the user type and the debit-fund flags. Example: type "5" with
     * both flags false gives seven cells (commission, bank details, member registration, dispute,
     * customer care, add bank, rewards). Type "2" with debitFundAllowed true gives ten, adding
     * debit fund first plus the two package entries. Any other type gives six. It calls
     * requireContext, so it must run while the fragment is attached.
     */
    public final void populateGridMenu() {
        ArrayList<SettingsItem> settingsItems = new ArrayList<>();
        if (AppUtils.currentUser.userType.equals(String.valueOf(5))
                || AppUtils.currentUser.userType.equals(String.valueOf(4))
                || AppUtils.currentUser.userType.equals(String.valueOf(3))
                || AppUtils.currentUser.userType.equals(String.valueOf(2))
                || AppUtils.currentUser.userType.equals(String.valueOf(1))) {
            // Added before every other entry, so debit fund leads the grid when shown.
            if (debitFundAllowed || debitFundEnabled) {
                String addDebitFund = getResources().getString(R.string.add_debit_fund);
                settingsItems.add(new SettingsItem(R.drawable.ic_debit_fund, addDebitFund));
            }
        }
        String myCommission = getResources().getString(R.string.my_commission);
        settingsItems.add(new SettingsItem(R.drawable.ic_my_commission, myCommission));
        String companyAccountDetails = getResources().getString(R.string.company_bank_details);
        settingsItems.add(new SettingsItem(R.drawable.ic_bank_details, companyAccountDetails));
        if (AppUtils.currentUser.userType.equals(String.valueOf(5))
                || AppUtils.currentUser.userType.equals(String.valueOf(4))
                || AppUtils.currentUser.userType.equals(String.valueOf(3))
                || AppUtils.currentUser.userType.equals(String.valueOf(2))
                || AppUtils.currentUser.userType.equals(String.valueOf(1))) {
            String memberRegistration = getResources().getString(R.string.member_registration);
            settingsItems.add(new SettingsItem(R.drawable.ic_register, memberRegistration));
        }
        // Type "5" is excluded here, so it gets member registration but not the two package
        // entries.
        if (AppUtils.currentUser.userType.equals(String.valueOf(4))
                || AppUtils.currentUser.userType.equals(String.valueOf(3))
                || AppUtils.currentUser.userType.equals(String.valueOf(2))
                || AppUtils.currentUser.userType.equals(String.valueOf(1))) {
            String createPackage = getResources().getString(R.string.downline_packages);
            settingsItems.add(new SettingsItem(R.drawable.ic_create_package, createPackage));
            String setPackage = getResources().getString(R.string.set_packages);
            settingsItems.add(new SettingsItem(R.drawable.set_package, setPackage));
        }
        String disputeSettlement = getResources().getString(R.string.dispute_settlement);
        settingsItems.add(new SettingsItem(R.drawable.ic_complaint, disputeSettlement));
        String customerCare = getResources().getString(R.string.customer_care);
        settingsItems.add(new SettingsItem(R.drawable.ic_customer_care, customerCare));
        String addBank = getResources().getString(R.string.add_bank);
        settingsItems.add(new SettingsItem(R.drawable.ic_add_bank, addBank));
        String rewards = getResources().getString(R.string.rewards);
        settingsItems.add(new SettingsItem(R.drawable.ic_gift, rewards));

        // Clearing first means a repeated call replaces the cells instead of stacking duplicates.
        optionsGrid.removeAllViews();

        for (int i = 0; i < settingsItems.size(); i++) {
            View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.gridview_item_2, null);

            ImageView iconView = (ImageView) itemView.findViewById(R.id.imageView);
            TextView titleView = (TextView) itemView.findViewById(R.id.textView);
            CardView cardView = (CardView) itemView.findViewById(R.id.cardView);
            RoundRectView rectView = (RoundRectView) itemView.findViewById(R.id.rectView);
            // Even cells get a color_1_50 card with a color_1 border, and odd cells get the
            // color_2_50 and color_2 pair.
            if ((i % 2) == 0) {
                cardView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_1_50));
                rectView.setBorderColor(ContextCompat.getColor(requireContext(), R.color.color_1));
            } else {
                cardView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_2_50));
                rectView.setBorderColor(ContextCompat.getColor(requireContext(), R.color.color_2));
            }

            SettingsItem settingsItem = settingsItems.get(i);
            iconView.setImageResource(settingsItem.icon);
            titleView.setText(settingsItem.title);

            itemView.setOnClickListener(new SettingsClickListener(this, settingsItem, 1));
            ButtonStyler.apply(itemView);

            // Equal-width columns: each cell stretches with weight 1.
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            // UNDEFINED lets GridLayout put the cell in the next free position, and weight 1f
            // makes every column take an equal share of the spare width.
            param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            // Width 0 lets the weight alone set the size; with a content-based width, columns
            // would differ by their text and icons.
            param.width = 0;

            optionsGrid.addView(itemView, param);
        }
    }
}
