/*
 * Opens one of five home screens from a click, chosen by the kind fixed at construction: 0 the
 * add-money menu, 1 transaction history, 2 transaction report, 3 the news list, and any other
 * value the RT-to-RT transfer screen. Each branch builds an explicit Intent from the fragment's
 * context and starts it through the fragment.
 */
package app.clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalrorex.NewsList;
import com.dalrorex.add_money.AddMoneyMenu1;
import com.dalrorex.home.RTToRTTransfer;
import com.dalrorex.reports.TransactionHistory;
import com.dalrorex.reports.TransactionReport;
import com.dalrorex.ui.HomeFragment;

public final class HomeMenuClickListener implements View.OnClickListener {
    // Selects which home screen a click opens.
    public final int kind;
    public final HomeFragment fragment;

    public HomeMenuClickListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                HomeFragment fragment = this.fragment;
                // requireContext() throws IllegalStateException when the fragment is not attached,
                // so a click arriving after detach fails here rather than starting a screen.
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, AddMoneyMenu1.class);
                fragment.startActivity(intent);
                return;
            }
            case 1: {
                HomeFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, TransactionHistory.class);
                fragment.startActivity(intent);
                return;
            }
            case 2: {
                HomeFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, TransactionReport.class);
                fragment.startActivity(intent);
                return;
            }
            case 3: {
                HomeFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, NewsList.class);
                // Only the news list gets data: the fragment's notifications field travels under
                // the key "NewsList", and the receiving screen must read it with the same key.
                intent.putExtra("NewsList", fragment.notifications);
                fragment.startActivity(intent);
                return;
            }
            // Any kind outside 0 to 3, including negative values, lands here.
            default: {
                HomeFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, RTToRTTransfer.class);
                fragment.startActivity(intent);
                return;
            }
        }
    }
}
