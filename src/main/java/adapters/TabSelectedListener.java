/*
 * Keeps the ViewPager in step with the tab strip, so selecting tab i shows page i.
 */
package adapters;

import com.dalrorex.home.MobilePlansActivity;
import com.google.android.material.tabs.TabLayout;

// MobilePlansActivity's category tabs: a selected tab shows its page of plans
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MobilePlansActivity activity;
    public final int kind;

    public TabSelectedListener(MobilePlansActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position is used directly as the page index, so tabs and pages must be added in the
        // same order.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
