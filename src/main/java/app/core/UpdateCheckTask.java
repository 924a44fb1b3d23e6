/*
 * Checks in the background whether a newer app version is published and, back on the main thread,
 * offers an update dialog on the home screen. doInBackground fetches the app's store web page with
 * Jsoup when the device is online and reads the version text at a fixed CSS path. onPostExecute
 * compares that text with the installed versionName and shows the dialog when they differ.
 * checkSucceeded carries the result from the background step to onPostExecute, and context and
 * activity must be set before execute.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import app.handlers.MarketLaunchHandler;

import com.dalrorex.HomeActivity;
import com.dalrorex.R;

import adapters.DialogButtonListener;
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
            checkSucceeded = NetworkUtils.isConnected(context);
            if (checkSucceeded) {
                org.jsoup.Connection builder = org.jsoup.Jsoup.connect("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en");
                // 60000 ms is one minute for the connection and the read.
                builder.timeout(60000);
                org.jsoup.nodes.Document document = builder.get();

                // The selector depends on the exact position of elements in the page, so if the
                // page's structure changes nothing matches.
                org.jsoup.select.Elements elements = document.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                // the first matching element holds the published version text
                org.jsoup.nodes.Element appInfoElement = elements.isEmpty() ? null : elements.get(0);
                // When nothing matched, appInfoElement is null and ownText throws; the catch below
                // then clears checkSucceeded, so no dialog appears.
                cachedVersion = appInfoElement.ownText();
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
        // Reached only when the device is offline, in which case checkSucceeded is already false.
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
            // Any difference in the text counts as an update, not just a higher version; only case
            // is ignored. E.g. installed "1.2" against published "1.2.0" still shows the dialog.
            if (currentVersion.equalsIgnoreCase(latestVersion))
                updateAvailable = false;
            else updateAvailable = true;
            boolean update = updateAvailable;
            // UI related actions
            homeActivity.getClass();
            if (update) {
                dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder confirmDialog = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(homeActivity);
                confirmDialog.setTitle(homeActivity.getResources().getString(R.string.app_name));
                confirmDialog.setMessage(homeActivity.getResources().getString(R.string.app_update_available));
                // Update now passes the home activity to MarketLaunchHandler, while No is handled
                // by a DialogButtonListener.
                confirmDialog.setPositiveButton(homeActivity.getResources().getString(R.string.update_now),
                        R.drawable.ic_baseline_exit_to_app_24, new MarketLaunchHandler(homeActivity));
                confirmDialog.setNegativeButton(homeActivity.getResources().getString(R.string.no), R.drawable.ic_baseline_close_24,
                        new DialogButtonListener(homeActivity, 24));
                confirmDialog.build().show();
            }
        } else {
            homeActivity.getClass();
        }
    }
}
