/*
 * Handles a fused-location result for one of three activities, chosen by the mode passed at
 * construction. Each result first unregisters the activity's own callback and attaches
 * TaskResultListener instances to the removal task, so only the first delivered result is used. It
 * then copies the last location's longitude and latitude into storage chosen by mode, or shows a
 * toast when there is no location.
 */
package app.handlers;

import android.location.Location;

import com.dalrorex.HomeActivity;
import com.dalrorex.LoginActivity;
import com.dalrorex.LoginActivity1;
import com.dalrorex.R;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import androidx.appcompat.app.AppCompatActivity;
import app.core.AppUtils;

public final class LocationUpdateCallback extends LocationCallback {

    /**
     * Receives the coordinates. It must be the activity class that mode selects, or the cast in
     * onLocationResult throws ClassCastException.
     */
    public final AppCompatActivity target;
    /**
     * 0 selects HomeActivity, 1 selects LoginActivity, and any other value selects LoginActivity1.
     */
    public final int mode;

    public LocationUpdateCallback(AppCompatActivity activity, int i) {
        this.mode = i;
        this.target = activity;
    }

    @Override
    public void onLocationResult(final LocationResult locationResult) {
        switch (mode) {
            case 0:
                Location location = locationResult.getLastLocation();
                HomeActivity homeActivity = (HomeActivity) this.target;
                (homeActivity).fusedLocationClient.removeLocationUpdates(homeActivity.locationCallback)
                        .addOnCompleteListener(homeActivity, new TaskResultListener(2))
                        .addOnSuccessListener(homeActivity, new TaskResultListener(2))
                        .addOnFailureListener(homeActivity, new TaskResultListener(2));

                if (location != null) {
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    // Stored as decimal strings in shared static fields, so a latitude of -33.8688
                    // becomes "-33.8688" for any code that reads AppUtils.
                    AppUtils.longitude = Double.toString(longitude);
                    AppUtils.latitude = Double.toString(latitude);
                } else {
                    // A null last location leaves any previously stored coordinates unchanged.
                    AppUtils.showToast(homeActivity, homeActivity.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            case 1:
                location = locationResult.getLastLocation();
                LoginActivity loginActivity = (LoginActivity) this.target;
                (loginActivity).locationClient.removeLocationUpdates(loginActivity.locationCallback)
                        .addOnCompleteListener(loginActivity, new TaskResultListener(4))
                        .addOnSuccessListener(loginActivity, new TaskResultListener(3))
                        .addOnFailureListener(loginActivity, new TaskResultListener(3));
                if (location != null) {
                    // Kept as raw doubles on the activity, unlike the string form used in mode 0.
                    loginActivity.longitude = location.getLongitude();
                    loginActivity.latitude = location.getLatitude();
                } else {
                    AppUtils.showToast(loginActivity, loginActivity.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // Any mode other than 0 or 1, such as 2 or -1, lands here.
            default:
                location = locationResult.getLastLocation();
                LoginActivity1 loginActivity1 = (LoginActivity1) this.target;
                (loginActivity1).settingsClient.removeLocationUpdates(loginActivity1.locationHelper)
                        .addOnCompleteListener(loginActivity1, new TaskResultListener(4))
                        .addOnSuccessListener(loginActivity1, new TaskResultListener(4))
                        .addOnFailureListener(loginActivity1, new TaskResultListener(4));
                if (location != null) {
                    loginActivity1.longitude = location.getLongitude();
                    loginActivity1.latitude = location.getLatitude();
                } else {
                    AppUtils.showToast(loginActivity1, loginActivity1.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
        }
    }
}
