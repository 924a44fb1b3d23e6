package app.handlers;

import android.content.Intent;
import android.view.MenuItem;

import com.dalrorex.HomeActivity;
import com.dalrorex.R;
import com.dalrorex.settings.Support;

import app.core.AppUtils;
import app.menu.ItemSelectedListener;
import app.navigation.NavigationHelper;
import app.navigation.ResultCallback;

public final class HomeMenuListener implements ItemSelectedListener, ResultCallback {
    public final HomeActivity activity;

    public HomeMenuListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public boolean onItemSelected(MenuItem item) {
        Boolean bool = HomeActivity.initialized;
        int id = item.getItemId();
        HomeActivity context = this.activity;
        if (id != R.id.fabSupport) {
            switch (id) {
                case R.id.navigation_home:
                case R.id.navigation_profile:
                case R.id.navigation_reports:
                case R.id.navigation_settings:
                    break;
                default:
                    return false;
            }
            return NavigationHelper.navigateTo(item, context.navController);
        }
        context.startActivity(new Intent(context, Support.class));
        return true;
    }

    @Override
    public void onResult(Object obj) {
        Boolean bool = HomeActivity.initialized;
        if (((Boolean) obj).booleanValue()) {
            return;
        }
        AppUtils.showToast(this.activity, "Permission Denied! You will not be able to view notifications.");
    }
}
