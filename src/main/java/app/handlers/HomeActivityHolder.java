/*
 * Listens for in-app update install progress from the Play Core library. Once the update has
 * finished downloading, it asks the home screen to show its update snackbar, and every other
 * install state is ignored.
 */
package app.handlers;

import com.dalrorex.HomeActivity;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

public final class HomeActivityHolder implements InstallStateUpdatedListener {
    public final HomeActivity activity;

    public HomeActivityHolder(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            HomeActivity.showUpdateSnackbar(this.activity);
        }
    }
}
