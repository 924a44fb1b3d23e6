package app.handlers;

import android.content.Intent;
import android.net.Uri;

import com.dalrorex.HomeActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import app.callback.PaymentRequest;
import app.util2.TaskResult;
import app.steps.PaymentStep;

public final class MarketLaunchHandler implements OnSuccessListener, PaymentStep {
    public final HomeActivity activity;

    public MarketLaunchHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        if (((TaskResult) obj).errorCode == 11) {
            HomeActivity.showUpdateSnackbar(this.activity);
        }
    }

    @Override
    public void run(PaymentRequest paymentRequest) {
        paymentRequest.dispatch();
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.wallet")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
