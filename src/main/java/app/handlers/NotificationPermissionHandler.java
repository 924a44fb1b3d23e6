package app.handlers;

import android.content.IntentSender;

import androidx.core.app.ActivityCompat;

import com.dalrorex.HomeActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import app.callback.PaymentRequest;
import app.util2.ResolutionLauncher;
import app.util2.TaskResult;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class NotificationPermissionHandler implements AbstractDialog.OnClickListener, OnSuccessListener {
    public final HomeActivity activity;

    public NotificationPermissionHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface paymentRequest, int which) {
        paymentRequest.dismiss();
        String[] strArr = {"android.permission.POST_NOTIFICATIONS"};
        ActivityCompat.requestPermissions(this.activity, strArr, 999);
    }

    @Override
    public void onSuccess(Object obj) {
        TaskResult taskResult = (TaskResult) obj;
        if (taskResult.status == 3) {
            try {
                HomeActivity homeActivity = this.activity;
                homeActivity.locationClient.getClass();
                ResolutionLauncher.startResolution(taskResult, 1, homeActivity, 2);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
