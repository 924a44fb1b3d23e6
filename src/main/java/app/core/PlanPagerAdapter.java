/*
 * Feeds a ViewPager with one PlanListHost fragment per PlanCategory, titled by the category key.
 * The page count is passed in apart from the list, so it must not exceed categories.size(): page n
 * reads categories.get(n) for both its fragment and its title.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import adapters.PlanListHost;

import java.util.ArrayList;

// MobilePlansActivity's pages: one list of plans per category tab
public final class PlanPagerAdapter extends FragmentStatePagerAdapter {
    public final int count;
    public final ArrayList<PlanCategory> categories;

    public PlanPagerAdapter(FragmentManager fm, int count, ArrayList<PlanCategory> categories) {
        // With this behaviour, only the visible page's fragment reaches the resumed state; the
        // others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fragment from the category's plan list whenever the pager asks. The state
        // adapter drops fragments far from the current page and recreates them through this
        // method.
        return PlanListHost.newInstance(categories.get(position).plans);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).key;
    }
}
