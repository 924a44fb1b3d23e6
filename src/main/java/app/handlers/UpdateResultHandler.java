package app.handlers;

import android.content.IntentSender;

import com.dalrorex.HomeActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import app.util2.ActionType;
import app.util2.ResolutionLauncher;
import app.util2.TaskResult;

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
                TaskResult taskResult = (TaskResult) obj;
                if (taskResult.status == 2) {
                    if (taskResult.getAction(ActionType.of(1)) != null) {
                        try {
                            HomeActivity homeActivity = this.activity;
                            homeActivity.locationClient.getClass();
                            ResolutionLauncher.startResolution(taskResult, 1, homeActivity, 2);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                TaskResult taskResult2 = (TaskResult) obj;
                if (taskResult2.status == 2) {
                    if (taskResult2.getAction(ActionType.of(0)) != null) {
                        try {
                            HomeActivity homeActivity2 = this.activity;
                            ResolutionLauncher locationClient = homeActivity2.locationClient;
                            UpdateListener updateListener = homeActivity2.updateListener;
                            synchronized (locationClient) {
                                locationClient.callbacks.add(updateListener);
                            }
                            HomeActivity homeActivity3 = this.activity;
                            homeActivity3.locationClient.getClass();
                            ResolutionLauncher.startResolution(taskResult2, 0, homeActivity3, 1);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
}
