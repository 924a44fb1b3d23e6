/*
 * Reacts to an update check result and to a dialog button for the HomeActivity given at
 * construction.
 */
package app.handlers;

import android.content.Intent;
import android.net.Uri;

import com.dalrorex.HomeActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import app.callback.PaymentRequest;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class MarketLaunchHandler implements OnSuccessListener, AbstractDialog.OnClickListener {
    public final HomeActivity activity;

    public MarketLaunchHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Only DOWNLOADED shows the snackbar; any other status, such as a download still running,
        // is ignored.
        if (((AppUpdateInfo) obj).installStatus() == InstallStatus.DOWNLOADED) {
            HomeActivity.showUpdateSnackbar(this.activity);
        }
    }

    @Override
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface paymentRequest, int which) {
        // The dialog is dismissed before the launch, so it closes even when no app can open the
        // market: link and the exception is only printed.
        paymentRequest.dismiss();
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.wallet")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
