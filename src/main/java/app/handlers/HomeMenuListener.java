/*
 * Handles the home screen's bottom navigation bar and a Boolean activity result for the
 * HomeActivity given at construction. Item taps either open the Support screen or go to the
 * activity's navController, and a false result shows a toast about notifications.
 */
package app.handlers;

import android.content.Intent;
import android.view.MenuItem;

import com.dalrorex.HomeActivity;
import com.dalrorex.R;
import com.dalrorex.settings.Support;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.navigation.ui.NavigationUI;
import com.google.android.material.navigation.NavigationBarView;

import app.core.AppUtils;

public final class HomeMenuListener implements NavigationBarView.OnItemSelectedListener, ActivityResultCallback<Boolean> {
    public final HomeActivity activity;

    public HomeMenuListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Boolean bool = HomeActivity.initialized;
        int id = item.getItemId();
        HomeActivity context = this.activity;
        // The support button is checked first and never goes through navigation: it starts Support
        // as a new activity and returns true so the bar treats the item as selected.
        if (id != R.id.fabSupport) {
            switch (id) {
                case R.id.navigation_home:
                case R.id.navigation_profile:
                case R.id.navigation_reports:
                case R.id.navigation_settings:
                    break;
                // Any other id returns false, which leaves the bar's current selection as it was.
                default:
                    return false;
            }
            // The four known destinations are resolved by the activity's navController from the
            // item id.
            return NavigationUI.onNavDestinationSelected(item, context.navController);
        }
        context.startActivity(new Intent(context, Support.class));
        return true;
    }

    @Override
    public void onActivityResult(Boolean obj) {
        Boolean bool = HomeActivity.initialized;
        // A true result needs nothing more; only false shows the toast.
        if (((Boolean) obj).booleanValue()) {
            return;
        }
        AppUtils.showToast(this.activity, "Permission Denied! You will not be able to view notifications.");
    }
}
