/*
 * Acts on an AppUpdateInfo from a Play Core update check for the HomeActivity given at
 * construction, with mode choosing the flow. Mode 0 starts an immediate update and any other mode
 * a flexible one, each only when an update is available and that update type is allowed.
 */
package app.handlers;

import android.content.IntentSender;

import com.dalrorex.HomeActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class UpdateResultHandler implements OnSuccessListener {
    public final int mode;
    public final HomeActivity activity;

    public UpdateResultHandler(HomeActivity homeActivity, int i) {
        this.mode = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (mode) {
            case 0:
                AppUpdateInfo taskResult = (AppUpdateInfo) obj;
                // Both checks must pass; an available update that allows only FLEXIBLE does
                // nothing in this mode.
                if (taskResult.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (taskResult.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            HomeActivity homeActivity = this.activity;
                            // Request code 2 marks the immediate flow; a SendIntentException is
                            // printed and the update is not started.
                            homeActivity.getAppUpdateManager().startUpdateFlowForResult(taskResult, AppUpdateType.IMMEDIATE, homeActivity, 2);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                AppUpdateInfo taskResult2 = (AppUpdateInfo) obj;
                if (taskResult2.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (taskResult2.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        try {
                            HomeActivity homeActivity2 = this.activity;
                            AppUpdateManager locationClient = homeActivity2.getAppUpdateManager();
                            // The listener is registered before the flow starts so the flexible
                            // download's install-state changes are not missed.
                            HomeActivityHolder updateListener = homeActivity2.getUpdateListener();
                            locationClient.registerListener(updateListener);
                            HomeActivity homeActivity3 = this.activity;
                            // Request code 1 marks the flexible flow, keeping its result apart
                            // from the immediate flow's code 2.
                            locationClient.startUpdateFlowForResult(taskResult2, AppUpdateType.FLEXIBLE, homeActivity3, 1);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
}
