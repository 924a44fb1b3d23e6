package com.dalrorex.profile;

import static com.dalrorex.LoginTest.next;
import static com.dalrorex.LoginTest.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.provider.Settings;
import android.widget.TextView;

import com.dalrorex.Backend;
import com.dalrorex.HomeActivity;
import com.dalrorex.LoginTest;
import com.dalrorex.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.size.Size;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;

/** The profile tab (ProfileFragment) shows the user's details; its edit opens Profile, whose update is sent and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileTest.FileImageDecoder.class)
public class ProfileTest {
    static {
        // Runs once, when the class loads, before any test reaches the backend.
        Backend.get();
    }

    /** The home screen reached from the launcher with a stored login, on its profile tab. */
    private static Activity profileTab() throws Exception {
        // The device id is set before the login is stored and the launcher runs, so the app reads
        // LoginTest.DEVICE_ID from the start.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                LoginTest.DEVICE_ID);
        Backend.storeLogin(RuntimeEnvironment.getApplication(), Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
        Activity home = next(Backend.launch(Backend.launcherIntent()), HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.custom_nav_view)).setSelectedItemId(R.id.navigation_profile);
        // The profile tab's views appear only after the tab switch has been processed, so their
        // text is read only once tvCustomerName exists.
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
        // Without this wait the fields may still be empty and every assertion on them would race
        // the backend's answer.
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
        assertEquals("03/11/1988", text(profile, R.id.txtBirthDate)); // the backend's 1988-11-03
        // The suffix (0 to 999) makes the address differ between runs, so an address saved by an
        // earlier run cannot pass the check after reopening.
        String address = "7 NEW MARKET ROAD " + System.nanoTime() % 1000;
        set(profile, R.id.txtAddress, address);
        set(profile, R.id.txtAadharNumber, "123412341234");
        set(profile, R.id.txtPANNumber, "ABCDE1234F");
        profile.findViewById(R.id.btnUpdate).performClick();

        // Profile finishes once the backend accepts the update, so the toast is checked only after
        // that.
        Backend.idleUntil(profile::isFinishing);
        assertTrue(toastShown("Profile updated successfully"));
        // A fresh Profile loads from the backend, so these checks see what was stored, not what
        // was typed.
        Profile again = openProfile(home);
        assertEquals(address, text(again, R.id.txtAddress));
        assertEquals("ABCDE1234F", text(again, R.id.txtPANNumber));
        assertEquals("03/11/1988", text(again, R.id.txtBirthDate)); // the birth date went back as it was
    }

    /** ImageView.setImageURI of a file: Robolectric's ImageDecoder shadow lacks the SDK 31+ file descriptor source. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Registered for SDK 31 and above only.
         */
        @Implementation(minSdk = 31)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
            // Reads the file through the input stream source the shadow already handles; 16384 is
            // the scratch buffer size it is given.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[16384], src);
        }
    }

    /** The camera screen Profile opened gets a picture from cameraview; its file goes through the cropper to Profile. */
    private static void takePicture(Profile profile, Class<? extends Activity> camera) throws Exception {
        // The intent Profile started for the camera; the result is handed back against it.
        Intent cameraIntent = LoginTest.nextIntent(profile, camera);
        Activity screen = Backend.launch(cameraIntent);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 640 x 480 JPEG; picture.size below must match these numbers.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        PictureResult.Stub picture = ReflectionHelpers.callConstructor(PictureResult.Stub.class);
        picture.data = jpeg.toByteArray();
        picture.size = new Size(640, 480);
        picture.format = PictureFormat.JPEG;
        picture.facing = Facing.BACK;
        // The picture goes in through the view's camera callbacks, just as the camera engine would
        // deliver it.
        CameraEngine.Callback callbacks = ReflectionHelpers.getField(screen.findViewById(R.id.camera), "mCameraCallbacks");
        callbacks.dispatchOnPictureTaken(picture);
        Backend.idleUntil(screen::isFinishing);
        // Activity results are handed back by hand: first the camera's result to Profile, which
        // then starts the cropper.
        shadowOf(profile).receiveResult(cameraIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Activity crop = next(profile, CropImageActivity.class);
        shadowOf(profile).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void cameraPhotoAndAadhaarPhotoAreUploaded() throws Exception {
        Profile profile = openProfile(profileTab());
        // Granted before the tap, so Profile opens the camera rather than asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.findViewById(R.id.ivUploadPhoto).performClick();
        takePicture(profile, PhotoCameraActivity.class);
        // Called directly with a null view; the chooser dialog it shows offers tvTakePhoto.
        profile.onAadhaarUploadClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhoto).performClick();
        // The Aadhaar picture comes from CameraActivity, while the profile photo comes from
        // PhotoCameraActivity.
        takePicture(profile, CameraActivity.class);
        set(profile, R.id.txtAadharNumber, "123412341234");
        set(profile, R.id.txtPANNumber, "ABCDE1234F");
        profile.findViewById(R.id.btnUpdate).performClick();

        Backend.idleUntil(profile::isFinishing);
        assertTrue(toastShown("Profile updated successfully"));
        // The stored token is decrypted and used to read the saved user straight from the backend.
        JSONObject user = Backend.post("user_details", new JSONObject(), app.core.AppUtils.decrypt(
                profile.getSharedPreferences("login_pref", 0).getString("authorization_token", ""))).getJSONObject("data");
        // The prefixes tell the two saved files apart: a photo_ file for the photo and an aadhar_
        // file for the Aadhaar image.
        assertTrue(user.getString("photo"), user.getString("photo").contains("photo_"));
        assertTrue(user.getString("aadhaar_image"), user.getString("aadhaar_image").contains("aadhar_"));
    }

    @Test
    public void anUploadedPhotoShowsAgain() throws Exception {
        Activity home = profileTab();
        Profile profile = openProfile(home);
        set(profile, R.id.txtAadharNumber, "123412341234");
        set(profile, R.id.txtPANNumber, "ABCDE1234F");
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(48, 32, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.RED);
        // Skips the camera and the cropper; the update sends whatever photoImage holds.
        profile.photoImage.setImageBitmap(photo); // as the picked and cropped picture is shown
        profile.findViewById(R.id.btnUpdate).performClick();
        Backend.idleUntil(profile::isFinishing);

        // loaded back from the backend: the same 48 x 32 picture, not the 1 x 1 placeholder
        Profile again = openProfile(home);
        // The photo loads after the fields do, so the test waits for it on its own.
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
        // A condition that never holds keeps the loop running for the full 1000, which gives any
        // request time to go out.
        Backend.idleUntil(() -> false, 1000);

        assertTrue(toastShown(profile.getString(R.string.please_enter_valid_pan_number)));
        // A refused update leaves Profile open.
        assertFalse(profile.isFinishing());
        JSONObject user = Backend.post("user_details", new JSONObject(),
                app.core.AppUtils.decrypt(profile.getSharedPreferences("login_pref", 0).getString("authorization_token", "")));
        // The address typed with the bad PAN must not reach the backend.
        assertFalse(user.getJSONObject("data").getString("address").equals("SHOULD NOT BE SENT"));
    }
}
