/*
 * Builds the reports menu as a grid of labelled icons whose entries depend on the user's type. Ten
 * common reports are always listed, and user types "1" to "5" get six extra member reports. Labels
 * and icons are kept in two parallel lists that ReportAdapter receives together, so entries pair
 * by position. ReportItemClickListener gets the same label list to act on taps.
 */
package com.dalrorex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.clicks.ReportItemClickListener;

import com.dalrorex.R;

import app.core.AppUtils;
import app.core.ReportAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;

public class ReportsFragment extends Fragment {
    public GridView reportsGrid;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reports, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppUtils.currentUser.userId);

        reportsGrid = (GridView) rootView.findViewById(R.id.gvMenu);
        ArrayList<String> menuItems = new ArrayList<>();
        // Kept in a variable because the same drawable serves both the wallet summary entry and
        // the member wallet top-up entry.
        Integer walletSummary = R.drawable.ic_wallet_summary;
        menuItems.add(getResources().getString(R.string.transaction_history));
        menuItems.add(getResources().getString(R.string.wallet_summary));
        menuItems.add(getResources().getString(R.string.profit_report));
        menuItems.add(getResources().getString(R.string.commission_report));
        menuItems.add(getResources().getString(R.string.payment_history));
        menuItems.add(getResources().getString(R.string.todays_sales_report));
        menuItems.add(getResources().getString(R.string.recharge_report));
        menuItems.add(getResources().getString(R.string.transaction_report));
        menuItems.add(getResources().getString(R.string.credit_debit_report));
        menuItems.add(getResources().getString(R.string.operatorwise_profit_report));
        // userType is held as text, so each number is converted to a string before comparing.
        // Example: "3" adds the six member reports for 16 entries, while "6" keeps the base 10.
        if (AppUtils.currentUser.userType.equals(String.valueOf(5))
                || AppUtils.currentUser.userType.equals(String.valueOf(4))
                || AppUtils.currentUser.userType.equals(String.valueOf(3))
                || AppUtils.currentUser.userType.equals(String.valueOf(2))
                || AppUtils.currentUser.userType.equals(String.valueOf(1))) {
            menuItems.add(getResources().getString(R.string.member_credit_debit_report));
            menuItems.add(getResources().getString(R.string.member_report));
            menuItems.add(getResources().getString(R.string.member_transaction_history));
            menuItems.add(getResources().getString(R.string.member_profit_report));
            menuItems.add(getResources().getString(R.string.member_wallet_topup));
            menuItems.add(getResources().getString(R.string.deactive_members_report));
        }

        // Icons must be added in exactly the order of menuItems, because position i of one list
        // pairs with position i of the other. Adding or moving a report means changing both lists
        // and both userType checks.
        ArrayList<Integer> menuItemIcons = new ArrayList<>();
        menuItemIcons.add(R.drawable.ic_transaction_history);
        menuItemIcons.add(walletSummary);
        menuItemIcons.add(R.drawable.ic_earning);
        menuItemIcons.add(R.drawable.ic_commission);
        menuItemIcons.add(R.drawable.ic_payment_history);
        menuItemIcons.add(R.drawable.ic_sale);
        menuItemIcons.add(R.drawable.ic_postpaid);
        menuItemIcons.add(R.drawable.ic_transaction_report);
        menuItemIcons.add(R.drawable.ic_debit_fund);
        menuItemIcons.add(R.drawable.outline_cell_tower_24);
        // Repeats the label test exactly, so both lists end up the same length (10 or 16).
        if (AppUtils.currentUser.userType.equals(String.valueOf(5))
                || AppUtils.currentUser.userType.equals(String.valueOf(4))
                || AppUtils.currentUser.userType.equals(String.valueOf(3))
                || AppUtils.currentUser.userType.equals(String.valueOf(2))
                || AppUtils.currentUser.userType.equals(String.valueOf(1))) {
            menuItemIcons.add(R.drawable.ic_credit_debit);
            menuItemIcons.add(R.drawable.ic_contact);
            menuItemIcons.add(R.drawable.ic_records_search);
            menuItemIcons.add(R.drawable.ic_member_profit);
            menuItemIcons.add(walletSummary);
            menuItemIcons.add(R.drawable.ic_deactive_user);
        }

        Context context = requireContext();
        ReportAdapter menuAdapter = new ReportAdapter();
        menuAdapter.context = context;
        menuAdapter.labels = menuItems;
        menuAdapter.icons = menuItemIcons;
        reportsGrid.setAdapter(menuAdapter);

        // The listener receives the same menuItems instance the adapter displays, so a tapped
        // position indexes the label shown at that position.
        ReportItemClickListener menuClickListener = new ReportItemClickListener(0, this, menuItems);
        reportsGrid.setOnItemClickListener(menuClickListener);

        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
