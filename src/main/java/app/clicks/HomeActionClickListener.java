/*
 * Routes a click on a home-screen notification item to HomeFragment.launchService, passing the
 * fragment and item captured at construction. The kind value picks a branch, but all three
 * branches make the same call.
 */
package app.clicks;

import android.view.View;

import com.dalrorex.ui.HomeFragment;

import app.core.NotificationItem;

public final class HomeActionClickListener implements View.OnClickListener {
    // Selects the click source; every kind launches the same service.
    public final int kind;
    public final HomeFragment fragment;
    public final NotificationItem item;

    /**
     * Stores the fragment and item that every click passes on; nothing is checked here.
     */
    public HomeActionClickListener(HomeFragment fragment, NotificationItem item, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.item = item;
    }
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HomeFragment.launchService(this.fragment, this.item);
                return;
            case 1:
                HomeFragment.launchService(this.fragment, this.item);
                return;
            default:
                HomeFragment.launchService(this.fragment, this.item);
                return;
        }
    }
}
