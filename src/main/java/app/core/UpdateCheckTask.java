package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import app.handlers.MarketLaunchHandler;

import com.dalrorex.HomeActivity;
import com.dalrorex.R;

import listeners.DialogButtonHandler;
import network.NetworkUtils;

public final class UpdateCheckTask extends AsyncTask<String, Void, String> {
    public String cachedVersion;
    public String latestVersion;
    public Context context;
    public boolean checkSucceeded;
    public boolean updateAvailable;
    public HomeActivity activity;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... params) {
        try {
            checkSucceeded = true;
            if (NetworkUtils.isConnected(context)) {
                sj.f_2 builder = vh.x_2.b();
                sj.d_2 config = builder.a;
                config.getClass();
                config.f = 60000;
                uj.g_2 document = builder.a();

                sj.j.B("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                wj.e_2 elements = sj.j.N(wj.w_2.C("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)"),
                        document);
                // the first matching element holds the published version text
                uj.m_2 appInfoElement = (uj.m_2) (elements.isEmpty() ? null : (uj.r_2) elements.get(0));
                cachedVersion = appInfoElement.V();
                return cachedVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
            checkSucceeded = false;
            return cachedVersion;
        } catch (Throwable throwable) {
            checkSucceeded = false;
            return cachedVersion;
        }
        return cachedVersion;
    }

    @Override
    public final void onPostExecute(String data) {
        HomeActivity homeActivity = activity;
        if (checkSucceeded) {
            latestVersion = data;
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String currentVersion = packageInfo.versionName;
            if (currentVersion.equalsIgnoreCase(latestVersion))
                updateAvailable = false;
            else updateAvailable = true;
            boolean update = updateAvailable;
            // UI related actions
            homeActivity.getClass();
            if (update) {
                gg.f_2 confirmDialog = new gg.f_2(homeActivity, 0);
                confirmDialog.L(homeActivity.getResources().getString(R.string.app_name));
                confirmDialog.H(homeActivity.getResources().getString(R.string.app_update_available));
                confirmDialog.K(homeActivity.getResources().getString(R.string.update_now),
                        R.drawable.ic_baseline_exit_to_app_24, new MarketLaunchHandler(homeActivity));
                confirmDialog.I(homeActivity.getResources().getString(R.string.no), R.drawable.ic_baseline_close_24,
                        new DialogButtonHandler(homeActivity, 24));
                confirmDialog.l().p();
            }
        } else {
            homeActivity.getClass();
        }
    }
}
