package com.dalrorex.profile;

import static com.dalrorex.LoginTest.next;
import static com.dalrorex.LoginTest.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;

import com.dalrorex.Backend;
import com.dalrorex.HomeActivity;
import com.dalrorex.LoginTest;
import com.dalrorex.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile tab (ProfileFragment) shows the user's details; its edit opens Profile, whose update is sent and shown. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    static {
        Backend.get();
    }

    /** The home screen reached from the launcher with a stored login, on its profile tab. */
    private static Activity profileTab() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                LoginTest.DEVICE_ID);
        Backend.storeLogin(RuntimeEnvironment.getApplication(), Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
        Activity home = next(Backend.launch(Backend.launcherIntent()), HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.custom_nav_view)).setSelectedItemId(R.id.navigation_profile);
        Backend.idleUntil(() -> home.findViewById(R.id.tvCustomerName) != null);
        return home;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void set(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    /** Profile as the profile tab's edit opens it, once the backend's details are in its fields. */
    private static Profile openProfile(Activity home) throws Exception {
        home.findViewById(R.id.tvEdit).performClick();
        Profile profile = (Profile) next(home, Profile.class);
        Backend.idleUntil(() -> profile.dataLoaded);
        return profile;
    }

    @Test
    public void profileShowsTheUserAndAnUpdateIsSentAndShown() throws Exception {
        Activity home = profileTab();
        assertEquals("SURESH KUMAR", text(home, R.id.tvCustomerName));
        assertEquals("102", text(home, R.id.tvUserID));
        assertEquals(Backend.RETAILER_MOBILE, text(home, R.id.tvMobileNumber));
        assertEquals("RAMESH PATIL", text(home, R.id.tvParent));

        Profile profile = openProfile(home);
        assertEquals("SURESH", text(profile, R.id.txtFirstName));
        assertEquals(Backend.RETAILER_MOBILE, text(profile, R.id.txtMobileNumber));
        assertEquals(profile.getString(R.string.retailer), text(profile, R.id.txtUserType));
        String address = "7 NEW MARKET ROAD " + System.nanoTime() % 1000;
        set(profile, R.id.txtAddress, address);
        set(profile, R.id.txtBirthDate, "15/08/1990");
        set(profile, R.id.txtAadharNumber, "123412341234");
        set(profile, R.id.txtPANNumber, "ABCDE1234F");
        profile.findViewById(R.id.btnUpdate).performClick();

        Backend.idleUntil(profile::isFinishing);
        assertTrue(toastShown("Profile updated successfully"));
        Profile again = openProfile(home);
        assertEquals(address, text(again, R.id.txtAddress));
        assertEquals("ABCDE1234F", text(again, R.id.txtPANNumber));
    }

    @Test
    public void anUploadedPhotoShowsAgain() throws Exception {
        Activity home = profileTab();
        Profile profile = openProfile(home);
        set(profile, R.id.txtBirthDate, "15/08/1990");
        set(profile, R.id.txtAadharNumber, "123412341234");
        set(profile, R.id.txtPANNumber, "ABCDE1234F");
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(48, 32, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.RED);
        profile.photoImage.setImageBitmap(photo); // as the picked and cropped picture is shown
        profile.findViewById(R.id.btnUpdate).performClick();
        Backend.idleUntil(profile::isFinishing);

        // loaded back from the backend: the same 48 x 32 picture, not the 1 x 1 placeholder
        Profile again = openProfile(home);
        Backend.idleUntil(() -> again.photoImage.getDrawable() != null);
        assertEquals(48, again.photoImage.getDrawable().getIntrinsicWidth());
        assertEquals(32, again.photoImage.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void anInvalidPanIsRefusedBeforeAnyRequest() throws Exception {
        Profile profile = openProfile(profileTab());
        set(profile, R.id.txtBirthDate, "15/08/1990");
        set(profile, R.id.txtAadharNumber, "123412341234");
        set(profile, R.id.txtPANNumber, "ABCD1234");
        set(profile, R.id.txtAddress, "SHOULD NOT BE SENT");
        profile.findViewById(R.id.btnUpdate).performClick();
        Backend.idleUntil(() -> false, 1000);

        assertTrue(toastShown(profile.getString(R.string.please_enter_valid_pan_number)));
        assertFalse(profile.isFinishing());
        JSONObject user = Backend.post("user_details", new JSONObject(),
                app.core.AppUtils.decrypt(profile.getSharedPreferences("login_pref", 0).getString("authorization_token", "")));
        assertFalse(user.getJSONObject("data").getString("address").equals("SHOULD NOT BE SENT"));
    }
}
