/*
 * Forwards a click on a view to the activity's onOptionsItemSelected with the menu item captured
 * at construction, so the click acts like selecting that item; mode does not change the outcome.
 */
package app.handlers;

import android.view.MenuItem;
import android.view.View;

import com.dalrorex.HomeActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;
    public final MenuItem item;

    public MenuClickListener(HomeActivity homeActivity, MenuItem menuItem, int i) {
        this.mode = i;
        this.activity = homeActivity;
        this.item = menuItem;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.activity.onOptionsItemSelected(this.item);
                break;
            default:
                this.activity.onOptionsItemSelected(this.item);
                break;
        }
    }
}
