/*
 * Two callbacks for the HomeActivity given at construction: a dialog button that requests the
 * notification permission, and an update check result that resumes an immediate update already in
 * progress.
 */
package app.handlers;

import android.content.IntentSender;

import androidx.core.app.ActivityCompat;

import com.dalrorex.HomeActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import app.callback.PaymentRequest;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class NotificationPermissionHandler implements AbstractDialog.OnClickListener, OnSuccessListener {
    public final HomeActivity activity;

    public NotificationPermissionHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface paymentRequest, int which) {
        paymentRequest.dismiss();
        // The dialog closes first, then POST_NOTIFICATIONS is requested with code 999, the code by
        // which the activity's permission result identifies this request.
        String[] strArr = {"android.permission.POST_NOTIFICATIONS"};
        ActivityCompat.requestPermissions(this.activity, strArr, 999);
    }

    @Override
    public void onSuccess(Object obj) {
        AppUpdateInfo taskResult = (AppUpdateInfo) obj;
        // Only DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS restarts the flow, using IMMEDIATE and
        // request code 2, the same code as the immediate path in UpdateResultHandler, so both
        // reach the activity alike.
        if (taskResult.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                HomeActivity homeActivity = this.activity;
                homeActivity.getAppUpdateManager().startUpdateFlowForResult(taskResult, AppUpdateType.IMMEDIATE, homeActivity, 2);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
