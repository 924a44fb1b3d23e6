/*
 * Runs a profile screen that fills a form from the signed-in user's stored details, leads the user
 * through a six-step document wizard, and sends the form to the server as one multipart request.
 * The wizard keeps its position only as the number shown in pageNumberText: showStep writes it,
 * and onPreviousClick and onNextClick parse it back, with onNextClick checking the current step
 * before it moves on. Images for ID documents and the photo pass through the shared uploadTarget
 * string. A click handler sets it, the camera (request 101) or the picker (forwarded as request
 * 100) hands back an image, the crop screen returns under request 203, and the cropped bitmap
 * lands in the ImageView that uploadTarget names before the string is cleared. refresh copies
 * AppUtils.currentUser into the fields and locks them when lockStatus is "2", onListLoaded
 * supplies the bank names, and onResponse fills taluka, district and state from a JSON reply.
 */
package com.dalrorex.profile;

import adapters.InputTextWatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import app.callback.ServiceRequestConfig;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ArrayListCallback;
import app.core.BankItem;
import app.core.JsonResponseHandler;
import app.core.Refreshable;
import app.handlers.ValidationUtils;
import util.InputUtils;
import adapters.DialogButtonListener;
import app.listeners.FieldClickListener;
import app.listeners.ImageLoadTask;
import app.listeners.ItemClickDispatcher;
import app.listeners.MultipartUploadRequest;
import app.listeners.PhotoMenuListener;
import app.listeners.StringListAdapter;
import profile.ProfileDataLoader;
import app.measurement.ButtonStyler;
import android.os.ext.SdkExtensions;
import network.ApiRequest;
import app.response.SuccessListener;
import app.util.CommonUtils;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import androidx.appcompat.app.AlertDialog;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * The three interfaces are met by refresh, onListLoaded and onResponse, the methods that copy
 * loaded data into the views declared below.
 */
public class Profile extends AppCompatActivity implements Refreshable, ApiResponseListener, ArrayListCallback {

    /**
     * Holds one of the upload_* string resources while a capture is in progress, or "" when idle.
     * launchCamera and onActivityResult compare it against those strings to pick the camera
     * screen, the crop size and the ImageView that gets the result, so it has to be set before any
     * capture starts.
     */
    public String uploadTarget = "";

    /**
     * These form fields are bound in onCreate, filled by refresh from AppUtils.currentUser, and
     * checked by onNextClick and onUpdateClick.
     */
    public TextInputEditText userTypeInput;
    public TextInputEditText firstNameInput;
    public TextInputEditText lastNameInput;
    public TextInputEditText addressInput;
    public TextInputEditText birthDateInput;
    public TextInputEditText pinCodeInput;
    public TextInputEditText cityInput;
    public TextInputEditText districtInput;
    public TextInputEditText stateInput;
    public TextInputEditText countryInput;
    public TextInputEditText emailInput;
    public TextInputEditText mobileInput;
    public Button updateButton;
    public TextInputEditText aadharInput;
    public TextInputEditText panInput;
    public ImageView aadharImage;
    public ImageView panImage;
    public ImageView photoImage;
    public ImageView aadharBackImage;
    public TextInputLayout emailLayout;
    public TextInputEditText talukaInput;
    public TextInputEditText businessNameInput;
    public TextInputEditText gstNumberInput;

    public TextInputLayout userTypeLayout;
    public TextInputLayout middleNameLayout;
    public TextInputEditText middleNameInput;

    /**
     * Holds the id of the chosen bank as text. Step 6 of onNextClick treats the value "0" as no
     * bank chosen, and refresh writes the stored bankId here.
     */
    public TextView bankIdText;
    public AutoCompleteTextView bankNameInput;
    public TextInputEditText accountHolderInput;
    public TextInputEditText accountNumberInput;
    public TextInputEditText ifscInput;
    public AutoCompleteTextView accountTypeInput;
    public TextView fileNameText;
    /**
     * Receives the picked file's URI as a string in the request-100 branch, next to the display
     * name written to fileNameText.
     */
    public TextView uriFileNameText;
    public Button chooseFileButton;
    /**
     * Replaced by onListLoaded with the loaded list. Step 6 of onNextClick passes it to
     * BankItem.isValidBank together with the typed bank id and name.
     */
    public ArrayList bankNames = new ArrayList<>();

    /**
     * Tabs are added in onCreate in this order: personal, address, kyc. The indices 0, 1 and 2
     * passed to setCurrentTab elsewhere depend on that order.
     */
    public TabHost tabHost;

    /**
     * Shows the current wizard step and is the only record of it. onPreviousClick and onNextClick
     * parse this text back into an int.
     */
    public TextView pageNumberText;

    /**
     * Indicator icons for steps 1 to 6. showStep repaints every one of them on each call.
     */
    public ImageView stepRadio1;
    public ImageView stepRadio2;
    public ImageView stepRadio3;
    public ImageView stepRadio4;
    public ImageView stepRadio5;
    public ImageView stepRadio6;

    /**
     * Connectors between adjacent steps: line n joins step n and step n+1, and it turns to the
     * accent colour once step n+1 is reached.
     */
    public View stepLine1;
    public View stepLine2;
    public View stepLine3;
    public View stepLine4;
    public View stepLine5;

    public TextView stepText1;
    public TextView stepText2;
    public TextView stepLabel3;
    public TextView stepLabel4;
    public TextView stepLabel5;
    public TextView stepLabel6;

    /**
     * Content panel for each step. After showStep runs with a value from 1 to 6, exactly one of
     * these is visible.
     */
    public LinearLayout stepLayout1;
    public LinearLayout stepLayout2;
    public LinearLayout stepLayout3;
    public LinearLayout stepLayout4;
    public LinearLayout stepLayout5;
    public LinearLayout stepLayout6;

    public Button previousButton;
    public Button nextButton;
    public LinearLayout aadhaarLayout;
    public LinearLayout panLayout;
    public LinearLayout photoLayout;

    public LinearLayout aadhaarBackLayout;

    /**
     * Lock flags set to true by refresh when the stored lockStatus is "2". chequeLocked is set
     * only when a stored file name is also present.
     */
    public Boolean aadhaarLocked = false;
    public Boolean panLocked = false;
    public Boolean photoLocked = false;
    public Boolean aadhaarBackLocked = false;
    public Boolean chequeLocked = false;
    /**
     * Becomes true once refresh has copied the stored user data into the form.
     */
    public Boolean dataLoaded = false;
    /**
     * Copied from the is_home_fragment intent extra in refresh, and stays false when that extra is
     * absent.
     */
    public Boolean isHomeFragment = false;
    /**
     * Registered in the constructor. registerForActivityResult must run before the activity is
     * created, which is why it is a final field set at construction.
     */
    public final ActivityResultLauncher<PickVisualMediaRequest> imagePickerLauncher;

    /**
     * Builds a visual-media request and launches the system picker from the given activity. The
     * chosen image does not come back here: it reaches onActivityResult through the callback
     * registered in the constructor.
     */
    public static void launchImagePicker(Profile profile) {
        ActivityResultLauncher<PickVisualMediaRequest> imagePickerLauncher = profile.imagePickerLauncher;
        int sdkInt = Build.VERSION.SDK_INT;

        // The limit lookup only applies where the system photo picker is available
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU || (sdkInt >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)) {
            MediaStore.getPickImagesMaxLimit();
        }

        PickVisualMediaRequest.Builder imagePickerInput = new PickVisualMediaRequest.Builder();
        imagePickerInput.setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE);

        if (sdkInt >= Build.VERSION_CODES.TIRAMISU || (sdkInt >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)) {
            MediaStore.getPickImagesMaxLimit();
        }

        // This second setMediaType replaces the first one, so the request that is launched asks
        // for images only.
        imagePickerInput.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);

        imagePickerLauncher.launch(imagePickerInput.build());
    }

    /**
     * Registers the picker launcher while the activity is being constructed, which is the earliest
     * point the activity result API accepts.
     */
    public Profile() {
        ActivityResultContracts.PickVisualMedia imagePickerContract = new ActivityResultContracts.PickVisualMedia();
        // Turns the picker's result into a call to onActivityResult with request code 100,
        // RESULT_OK and an Intent carrying the URI, so picked images follow the same branch as
        // other request-100 results. A cancelled pick delivers null, and then nothing is called.
        this.imagePickerLauncher = registerForActivityResult(imagePickerContract, uri -> {
            if (uri != null) {
                onActivityResult(100, RESULT_OK, new Intent().setData(uri));
            }
        });
    }

    /**
     * Shows a two-button MaterialDialog with the password-expired title and message. The positive
     * button gets DialogButtonListener(context, 0) and the negative button gets
     * DialogButtonListener(3).
     */
    public static void showPasswordExpiredDialog(Profile profile, Context context, Activity activity) {
        dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder dialogBuilder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(activity);
        dialogBuilder.setTitle(context.getResources().getString(R.string.password_expired));
        dialogBuilder.setMessage(context.getResources().getString(R.string.account_password_expired_message));
        dialogBuilder.setPositiveButton(context.getResources().getString(R.string.forgot_password),
                R.drawable.ic_baseline_exit_to_app_24, new DialogButtonListener(context, 0));
        dialogBuilder.setNegativeButton(context.getResources().getString(R.string.no),
                R.drawable.ic_baseline_close_24, new DialogButtonListener(3));
        dialogBuilder.build().show();
    }

    /**
     * Same dialog as showPasswordExpiredDialog, with the customer-deactivated title and message
     * and the same pair of button listeners.
     */
    public static void showCustomerDeactivatedDialog(Profile profile, Context context, Activity activity) {
        dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder dialogBuilder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(activity);
        dialogBuilder.setTitle(context.getResources().getString(R.string.customer_deactive));
        dialogBuilder.setMessage(context.getResources().getString(R.string.wrong_password_customer_deactive_message));
        dialogBuilder.setPositiveButton(context.getResources().getString(R.string.forgot_password),
                R.drawable.ic_baseline_exit_to_app_24, new DialogButtonListener(context, 0));
        dialogBuilder.setNegativeButton(context.getResources().getString(R.string.no),
                R.drawable.ic_baseline_close_24, new DialogButtonListener(3));
        dialogBuilder.build().show();
    }

    /**
     * Encodes the bitmap as JPEG, starting at quality 100 and lowering the quality by 10 until the
     * encoded size is no more than 300 KB. It returns the bytes of the last encode and leaves the
     * bitmap unchanged. For example, a first encode of 450,000 bytes gives 439 KB, so the loop
     * encodes again at 90, then at 80, and so on.
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        // Integer division rounds down, so 308,223 bytes counts as 300 KB and is accepted, while
        // 308,224 bytes counts as 301 KB and triggers another pass.
        int length = stream.toByteArray().length / 1024;

        // Lower the JPEG quality step by step until the image is at most 300 KB
        while (length > 300) {
            // Without this reset the new encode would be appended to the old bytes, and the
            // measured size could never shrink.
            stream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            length = stream.toByteArray().length / 1024;
        }

        return stream.toByteArray();
    }

    /**
     * The argument must not be null, since equals is called on it. Besides "", the four-letter
     * text "null" also counts as empty. refresh uses this test to decide which bank fields to
     * lock.
     */
    public static boolean isEmptyOrNull(String value) {
        return value.equals("") || value.equals("null");
    }

    /**
     * Opens the remove/change menu for the Aadhaar front image. Each menu entry gets a
     * PhotoMenuListener holding this dialog, with action codes 0 and 1. The other image menus use
     * 2/3 for the back, 4/5 for PAN and 6/7 for the photo, and the source menu uses 8/9.
     */
    public void onAadhaarImageClick(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View menuView = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);
        TextView removeImageText = (TextView) menuView.findViewById(R.id.tvRemoveImage);
        TextView changeImageText = (TextView) menuView.findViewById(R.id.tvChangeImage);
        dialogBuilder.setView(menuView);
        AlertDialog menuDialog = dialogBuilder.create();
        Window dialogWindow = menuDialog.getWindow();
        // Colour value 0 is fully transparent, so only the inflated menu layout's own background
        // shows.
        ColorDrawable transparentDrawable = new ColorDrawable(0);
        dialogWindow.setBackgroundDrawable(transparentDrawable);
        // The listeners are attached after show(); the TextViews belong to menuView, which the
        // dialog is already showing, so the later attachment still takes effect.
        menuDialog.show();
        removeImageText.setOnClickListener(new PhotoMenuListener(this, menuDialog, 0));
        changeImageText.setOnClickListener(new PhotoMenuListener(this, menuDialog, 1));
        ButtonStyler.styleViews(removeImageText, changeImageText);
    }

    /**
     * Same menu as onAadhaarImageClick, wired with action codes 2 and 3.
     */
    public void onAadhaarBackImageClick(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View menuView = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);
        TextView removeImageText = (TextView) menuView.findViewById(R.id.tvRemoveImage);
        TextView changeImageText = (TextView) menuView.findViewById(R.id.tvChangeImage);
        dialogBuilder.setView(menuView);
        AlertDialog menuDialog = dialogBuilder.create();
        Window dialogWindow = menuDialog.getWindow();
        ColorDrawable transparentDrawable = new ColorDrawable(0);
        dialogWindow.setBackgroundDrawable(transparentDrawable);
        menuDialog.show();
        removeImageText.setOnClickListener(new PhotoMenuListener(this, menuDialog, 2));
        changeImageText.setOnClickListener(new PhotoMenuListener(this, menuDialog, 3));
        ButtonStyler.styleViews(removeImageText, changeImageText);
    }

    /**
     * Same menu as onAadhaarImageClick, wired with action codes 4 and 5.
     */
    public void onPANImageClick(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View menuView = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);
        TextView removeImageText = (TextView) menuView.findViewById(R.id.tvRemoveImage);
        TextView changeImageText = (TextView) menuView.findViewById(R.id.tvChangeImage);
        dialogBuilder.setView(menuView);
        AlertDialog menuDialog = dialogBuilder.create();
        Window dialogWindow = menuDialog.getWindow();
        ColorDrawable transparentDrawable = new ColorDrawable(0);
        dialogWindow.setBackgroundDrawable(transparentDrawable);
        menuDialog.show();
        removeImageText.setOnClickListener(new PhotoMenuListener(this, menuDialog, 4));
        changeImageText.setOnClickListener(new PhotoMenuListener(this, menuDialog, 5));
        ButtonStyler.styleViews(removeImageText, changeImageText);
    }

    /**
     * Same menu as onAadhaarImageClick, wired with action codes 6 and 7.
     */
    public void onPhotoImageClick(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View menuView = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);
        TextView removeImageText = (TextView) menuView.findViewById(R.id.tvRemoveImage);
        TextView changeImageText = (TextView) menuView.findViewById(R.id.tvChangeImage);
        dialogBuilder.setView(menuView);
        AlertDialog menuDialog = dialogBuilder.create();
        Window dialogWindow = menuDialog.getWindow();
        ColorDrawable transparentDrawable = new ColorDrawable(0);
        dialogWindow.setBackgroundDrawable(transparentDrawable);
        menuDialog.show();
        removeImageText.setOnClickListener(new PhotoMenuListener(this, menuDialog, 6));
        changeImageText.setOnClickListener(new PhotoMenuListener(this, menuDialog, 7));
        ButtonStyler.styleViews(removeImageText, changeImageText);
    }

    /**
     * uploadTarget is set before the menu opens, so the later camera and crop stages know the back
     * image is the destination.
     */
    public void onAadhaarBackUploadClick(View view) {
        uploadTarget = getResources().getString(R.string.upload_aadhaar_back);
        showPhotoSourceMenu();
    }

    /**
     * Marks the Aadhaar front image as the destination, then offers camera or gallery.
     */
    public void onAadhaarUploadClick(View view) {
        uploadTarget = getResources().getString(R.string.upload_aadhar);
        showPhotoSourceMenu();
    }

    /**
     * Marks the PAN image as the destination, then offers camera or gallery.
     */
    public void onPANUploadClick(View view) {
        uploadTarget = getResources().getString(R.string.upload_pan);
        showPhotoSourceMenu();
    }

    /**
     * The photo skips the source menu and goes straight to the camera. A result of 0 means
     * PERMISSION_GRANTED. Both other branches send the same request with code 6874, which
     * onRequestPermissionsResult matches. The rationale branch asks again without first showing an
     * explanation.
     */
    public void onPhotoUploadClick(View view) {
        uploadTarget = getResources().getString(R.string.upload_photo);
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
            launchCamera();
        } else if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 6874);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 6874);
        }
    }

    /**
     * The up arrow is enabled in onCreate. Here it is handled as a back press, and then the
     * superclass result is returned.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Offers take-photo and select-image through PhotoMenuListener codes 8 and 9, on a transparent
     * dialog like the image menus use.
     */
    public final void showPhotoSourceMenu() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View menuView = LayoutInflater.from(this).inflate(R.layout.photo_menu, null);
        TextView takePhotoText = (TextView) menuView.findViewById(R.id.tvTakePhoto);
        TextView selectImageText = (TextView) menuView.findViewById(R.id.tvSelectImage);
        dialogBuilder.setView(menuView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        takePhotoText.setOnClickListener(new PhotoMenuListener(this, dialog, 8));
        selectImageText.setOnClickListener(new PhotoMenuListener(this, dialog, 9));
        ButtonStyler.styleViews(takePhotoText, selectImageText);
    }

    /**
     * The photo target opens PhotoCameraActivity, and every other target opens CameraActivity.
     * Title, Message and a sample drawable id for the chosen document go out as extras. If
     * uploadTarget matches none of the four strings, the extras are "", "" and 0.
     */
    public final void launchCamera() {
        Intent intent;
        if (uploadTarget.equals(getResources().getString(R.string.upload_photo))) {
            intent = new Intent(this, PhotoCameraActivity.class);
        } else {
            intent = new Intent(this, CameraActivity.class);
        }

        String title = "";
        String message = "";
        int resId = 0;

        if (uploadTarget.equals(getResources().getString(R.string.upload_aadhar))) {
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.aadhaar_msg_front);
            resId = R.drawable.aadhaar_front;
        } else if (uploadTarget.equals(getResources().getString(R.string.upload_aadhaar_back))) {
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.aadhaar_msg_back);
            resId = R.drawable.aadhaar_back;
        } else if (uploadTarget.equals(getResources().getString(R.string.upload_pan))) {
            title = getResources().getString(R.string.pan_card);
            message = getResources().getString(R.string.pan_msg);
            resId = R.drawable.sample_pan_card;
        } else if (uploadTarget.equals(getResources().getString(R.string.upload_photo))) {
            title = getResources().getString(R.string.photo);
            message = getResources().getString(R.string.photo_msg);
            resId = R.drawable.sample_photo;
        }

        intent.putExtra("Title", title);
        intent.putExtra("Message", message);
        intent.putExtra("Photo", resId);
        // Request code 101 is matched in onActivityResult, and that branch reads a "Path" extra
        // from the reply.
        startActivityForResult(intent, 101);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Uri fileUri = data.getData();

            // For the cheque or statement target the picked file is not cropped. Its display name
            // is read through OpenableColumns.DISPLAY_NAME. Any failure here, such as a null
            // cursor, is caught and printed, and the previous file name stays on screen.
            if (uploadTarget.equals(getResources().getString(R.string.upload_cancelled_cheque_bank_statement))) {
                try {
                    Cursor returnCursor = getContentResolver().query(fileUri, null, null, null, null);
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    returnCursor.moveToFirst();
                    fileNameText.setText(returnCursor.getString(nameIndex));
                    uriFileNameText.setText(fileUri.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Requested crop output: the photo becomes 1000 wide by 700 high, and every other
                // target becomes 500 wide by 1000 high.
                int outputWidth = 500;
                int outputHeight = 700;

                if (uploadTarget.equals(getResources().getString(R.string.upload_photo))) {
                    outputWidth = 1000;
                } else {
                    outputHeight = 1000;
                }

                // Automatic zoom is turned off and the requested output size is set. The source
                // URI and the options travel in a bundle under the keys the crop activity reads,
                // and its answer comes back under request code 203.
                CropImageOptions opts = new CropImageOptions();
                opts.autoZoomEnabled = false;
                opts.outputRequestHeight = outputHeight;
                opts.outputRequestWidth = outputWidth;
                opts.validate();
                opts.validate();

                Intent intent = new Intent();
                intent.setClass(this, CropImageActivity.class);

                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", fileUri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", opts);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

                startActivityForResult(intent, 203);
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            // The camera screen returns a file path, which is wrapped as a file URI so the crop
            // screen gets the same kind of input as in the picker branch.
            String filePath = data.getStringExtra("Path");
            Uri fileUri = Uri.fromFile(new File(filePath));
            // Same sizing as the picker branch: 1000x700 for the photo, 500x1000 for the
            // documents.
            int outputWidth = 500;
            int outputHeight = 700;

            if (uploadTarget.equals(getResources().getString(R.string.upload_photo))) {
                outputWidth = 1000;
            } else {
                outputHeight = 1000;
            }

            CropImageOptions opts = new CropImageOptions();
            opts.autoZoomEnabled = false;
            opts.outputRequestHeight = outputHeight;
            opts.outputRequestWidth = outputWidth;
            opts.validate();
            opts.validate();

            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);

            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", fileUri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", opts);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

            startActivityForResult(intent, 203);
        } else if (requestCode == 203) {
            // Stays null when the crop screen returned no Intent.
            CropImage.ActivityResult result = null;

            if (data != null) {
                result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }

            // On success the cropped image is loaded and shown in the ImageView that uploadTarget
            // names, and that target's upload prompt is hidden. The non-null drawable is what
            // steps 2, 4 and 5 of onNextClick look for. Any failure in this block, including a
            // null result, is caught and printed.
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);

                    if (bitmap != null) {
                        if (uploadTarget.equals(getResources().getString(R.string.upload_aadhar))) {
                            aadharImage.setImageBitmap(bitmap);
                            aadhaarLayout.setVisibility(View.GONE);
                        } else if (uploadTarget.equals(getResources().getString(R.string.upload_aadhaar_back))) {
                            aadharBackImage.setImageBitmap(bitmap);
                            aadhaarBackLayout.setVisibility(View.GONE);
                        } else if (uploadTarget.equals(getResources().getString(R.string.upload_pan))) {
                            panImage.setImageBitmap(bitmap);
                            panLayout.setVisibility(View.GONE);
                        } else if (uploadTarget.equals(getResources().getString(R.string.upload_photo))) {
                            photoImage.setImageBitmap(bitmap);
                            photoLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                result.getError().printStackTrace();
            }

            // Cleared after every 203 result, whether it was success, error or cancel, so a later
            // result cannot land on the previous target.
            uploadTarget = "";
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabHost = (TabHost) findViewById(R.id.tabHost);
        // setup() has to run before addTab when the TabHost is not hosted by a TabActivity.
        tabHost.setup();

        // The order of the three addTab calls fixes the tab indices: personal 0, address 1, kyc 2.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tabSpec.setContent(R.id.tab1);
        tabSpec.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec(getResources().getString(R.string.address));
        tabSpec.setContent(R.id.tab2);
        tabSpec.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec(getResources().getString(R.string.kyc));
        tabSpec.setContent(R.id.tab3);
        tabSpec.setIndicator(getResources().getString(R.string.kyc));
        tabHost.addTab(tabSpec);

        userTypeInput = (TextInputEditText) findViewById(R.id.txtUserType);
        firstNameInput = (TextInputEditText) findViewById(R.id.txtFirstName);
        lastNameInput = (TextInputEditText) findViewById(R.id.txtLastName);
        addressInput = (TextInputEditText) findViewById(R.id.txtAddress);
        birthDateInput = (TextInputEditText) findViewById(R.id.txtBirthDate);
        pinCodeInput = (TextInputEditText) findViewById(R.id.txtPinCode);
        cityInput = (TextInputEditText) findViewById(R.id.txtCity);
        districtInput = (TextInputEditText) findViewById(R.id.txtDistrict);
        stateInput = (TextInputEditText) findViewById(R.id.txtState);
        countryInput = (TextInputEditText) findViewById(R.id.txtCountry);
        emailInput = (TextInputEditText) findViewById(R.id.txtEmailID);
        mobileInput = (TextInputEditText) findViewById(R.id.txtMobileNumber);
        updateButton = (Button) findViewById(R.id.btnUpdate);
        aadharInput = (TextInputEditText) findViewById(R.id.txtAadharNumber);
        panInput = (TextInputEditText) findViewById(R.id.txtPANNumber);
        aadharImage = (ImageView) findViewById(R.id.ivUploadAadhar);
        panImage = (ImageView) findViewById(R.id.ivUploadPAN);
        photoImage = (ImageView) findViewById(R.id.ivUploadPhoto);
        aadharBackImage = (ImageView) findViewById(R.id.ivUploadAadharBack);
        emailLayout = (TextInputLayout) findViewById(R.id.txtIpEmail);
        talukaInput = (TextInputEditText) findViewById(R.id.txtTaluka);
        businessNameInput = (TextInputEditText) findViewById(R.id.txtBusinessName);
        gstNumberInput = (TextInputEditText) findViewById(R.id.txtGSTNumber);

        userTypeLayout = (TextInputLayout) findViewById(R.id.txtILUserType);
        middleNameLayout = (TextInputLayout) findViewById(R.id.txtIpMiddleName);
        middleNameInput = (TextInputEditText) findViewById(R.id.txtMiddleName);

        bankIdText = (TextView) findViewById(R.id.txtBankID);
        bankNameInput = (AutoCompleteTextView) findViewById(R.id.txtBank);
        accountHolderInput = (TextInputEditText) findViewById(R.id.txtAccountHolderName);
        accountNumberInput = (TextInputEditText) findViewById(R.id.txtAccountNumber);
        ifscInput = (TextInputEditText) findViewById(R.id.txtIFSCCode);
        accountTypeInput = (AutoCompleteTextView) findViewById(R.id.txtAccountType);
        fileNameText = (TextView) findViewById(R.id.tvFileName);
        uriFileNameText = (TextView) findViewById(R.id.tvUriFileName);
        chooseFileButton = (Button) findViewById(R.id.btnChooseFile);

        // Click handlers come from FieldClickListener with codes 0 (account type), 1 (birth date)
        // and 2 (choose file).
        accountTypeInput.setOnClickListener(new FieldClickListener(this, 0));

        // The 11-character cap matches the IFSC length check in step 6 of onNextClick.
        ifscInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(11)
        });

        // The dropdown offers saving and current. refresh shows one of these two strings based on
        // the stored account type.
        ArrayList assets = new ArrayList<>();
        assets.add(getResources().getString(R.string.saving));
        assets.add(getResources().getString(R.string.current));

        StringListAdapter adapter = new StringListAdapter(this, R.layout.list_item, R.id.txt, assets,0);

        accountTypeInput.setAdapter(adapter);

        // Must be bound before showStep(1) runs, since showStep writes the step number into it.
        pageNumberText = (TextView) findViewById(R.id.tvPageNumber);

        stepRadio1 = (ImageView) findViewById(R.id.imageView1);
        stepRadio2 = (ImageView) findViewById(R.id.imageView2);
        stepRadio3 = (ImageView) findViewById(R.id.imageView3);
        stepRadio4 = (ImageView) findViewById(R.id.imageView4);
        stepRadio5 = (ImageView) findViewById(R.id.imageView5);
        stepRadio6 = (ImageView) findViewById(R.id.imageView6);

        stepLine1 = (View) findViewById(R.id.view1);
        stepLine2 = (View) findViewById(R.id.view2);
        stepLine3 = (View) findViewById(R.id.view3);
        stepLine4 = (View) findViewById(R.id.view4);
        stepLine5 = (View) findViewById(R.id.view5);

        stepText1 = (TextView) findViewById(R.id.textView1);
        stepText2 = (TextView) findViewById(R.id.textView2);
        stepLabel3 = (TextView) findViewById(R.id.textView3);
        stepLabel4 = (TextView) findViewById(R.id.textView4);
        stepLabel5 = (TextView) findViewById(R.id.textView5);
        stepLabel6 = (TextView) findViewById(R.id.textView6);

        stepLayout1 = findViewById(R.id.layout1);
        stepLayout2 = findViewById(R.id.layout2);
        stepLayout3 = findViewById(R.id.layout3);
        stepLayout4 = findViewById(R.id.layout4);
        stepLayout5 = findViewById(R.id.layout5);
        stepLayout6 = findViewById(R.id.layout6);

        previousButton = findViewById(R.id.btnPrevious);
        nextButton = findViewById(R.id.btnNext);

        aadhaarLayout = (LinearLayout) findViewById(R.id.aadhaar_layout);
        panLayout = (LinearLayout) findViewById(R.id.pan_layout);
        photoLayout = (LinearLayout) findViewById(R.id.photo_layout);
        aadhaarBackLayout = findViewById(R.id.aadhaar_layout_back);

        // The 10-character cap matches the length of the PAN pattern: 5 letters, 4 digits, 1
        // letter.
        panInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(10)
        });

        // The 15-character cap matches the GST length check in onUpdateClick.
        gstNumberInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(15)
        });

        // setFilters replaces the whole filter array, so these fields get upper-casing only and no
        // length cap.
        businessNameInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
        });

        firstNameInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
        });

        lastNameInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
        });

        addressInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
        });

        cityInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
        });

        talukaInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
        });

        districtInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
        });

        stateInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
        });

        middleNameInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
        });

        // Started only after every view above is bound and filtered.
        new ProfileDataLoader(this, this, this, true).load();

        birthDateInput.setOnClickListener(new FieldClickListener(this, 1));

        // The pin-code field is watched by InputTextWatcher with code 1.
        pinCodeInput.addTextChangedListener(new InputTextWatcher(this, 1));
        chooseFileButton.setOnClickListener(new FieldClickListener(this, 2));

        ButtonStyler.styleViews(birthDateInput, updateButton, aadharImage, panImage, photoImage, aadharBackImage, chooseFileButton);

        // The wizard always opens on step 1, whatever data arrives later.
        showStep(1);

        userTypeLayout.setVisibility(View.VISIBLE);
        middleNameLayout.setVisibility(View.GONE);

        // The profile request is sent with an empty parameter map. JsonResponseHandler is given
        // this activity in each of its activity slots.
        HashMap<String, String> params = new HashMap<String, String>();
        JsonResponseHandler responseHandler = new JsonResponseHandler(this, this, params, this);
        ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.profileUrl, params, responseHandler, true);
        apiRequest.send();
    }

    public final void showStep(int pageNumber) {

        stepRadio1.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepRadio2.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepRadio3.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepRadio4.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepRadio5.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepRadio6.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);

        CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_gray, null, stepLine1);
        CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_gray, null, stepLine2);
        CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_gray, null, stepLine3);
        CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_gray, null, stepLine4);
        CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_gray, null, stepLine5);

        stepText1.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.gray));
        stepText2.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.gray));
        stepLabel3.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.gray));
        stepLabel4.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.gray));
        stepLabel5.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.gray));
        stepLabel6.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.gray));

        stepLayout1.setVisibility(View.GONE);
        stepLayout2.setVisibility(View.GONE);
        stepLayout3.setVisibility(View.GONE);
        stepLayout4.setVisibility(View.GONE);
        stepLayout5.setVisibility(View.GONE);
        stepLayout6.setVisibility(View.GONE);

        // Both buttons start disabled, so a pageNumber outside 1 to 6 leaves every panel hidden
        // and both buttons off.
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);

        // Written before the branch below, so the stored step always equals the argument, even
        // when no branch matches.
        pageNumberText.setText(String.valueOf(pageNumber));

        if (pageNumber == 1) {
            stepRadio1.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepText1.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_1));
            stepLayout1.setVisibility(View.VISIBLE);
            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
        } else if (pageNumber == 2) {
            stepRadio2.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepText2.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_1));
            stepLayout2.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine1);
            stepRadio1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        } else if (pageNumber == 3) {
            stepRadio3.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel3.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_1));
            stepLayout3.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine1);
            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine2);
            stepRadio1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepRadio2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);

        } else if (pageNumber == 4) {
            stepRadio4.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel4.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_1));
            stepLayout4.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine1);
            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine2);
            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine3);
            stepRadio1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepRadio2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepRadio3.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);

        } else if (pageNumber == 5) {
            stepRadio5.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel5.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_1));
            stepLayout5.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine1);
            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine2);
            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine3);
            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine4);
            stepRadio1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepRadio2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepRadio3.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepRadio4.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);

        } else if (pageNumber == 6) {
            stepRadio6.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel6.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_1));
            stepLayout6.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            // On the last step the Next button reads "update". Tapping it runs the bank checks and
            // then the submit path.
            nextButton.setText(R.string.update);

            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine1);
            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine2);
            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine3);
            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine4);
            CommonUtils.applyThemeBackground(this, R.drawable.horizontal_line_color_1, null, stepLine5);
            stepRadio1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepRadio2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepRadio3.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepRadio4.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepRadio5.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        }
    }

    /**
     * Goes back one step but never below 1: on step 1 it only redraws step 1. Text that does not
     * parse leaves pageNumber at 0, and the call becomes showStep(-1), which matches no step.
     */
    public void onPreviousClick(View view) {
        int pageNumber = 0;
        try {
            pageNumber = Integer.parseInt(pageNumberText.getText().toString().trim());
        } catch (Exception e) {}

        if (pageNumber == 1) {
            showStep(pageNumber);
        } else {
            showStep(pageNumber - 1);
        }
    }

    /**
     * Checks only the current step. On failure it shows a toast or a field error and stays on the
     * same step. On success it moves to the next step, and on step 6 it submits.
     */
    public void onNextClick(View view) {
        int pageNumber = 0;
        try {
            pageNumber = Integer.parseInt(pageNumberText.getText().toString().trim());
        } catch (Exception e) {}

        Boolean status = false;

        if (pageNumber == 1) {
            if (ValidationUtils.isEmpty(aadharInput, "")) {
                status = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_aadhar_number));
            } else if (InputUtils.getTextLength(aadharInput) != 12) {
                status = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_aadhar_number));
            } else {
                status = true;
            }

            if (status) {
                showStep(pageNumber + 1);
            }
        } else if (pageNumber == 2) {
            // An image counts as present when its ImageView holds any drawable, for example one
            // placed by the crop handler in onActivityResult.
            if (aadharImage.getDrawable() == null) {
                status = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_front_side_of_aadhaar_card));
            } else if (aadharBackImage.getDrawable() == null) {
                status = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_back_side_of_aadhaar_card));
            } else {
                status = true;
            }

            if (status) {
                showStep(pageNumber + 1);
            }
        } else if (pageNumber == 3) {
            if (ValidationUtils.isEmpty(panInput, "")) {
                status = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_pan_number));
            } else {
                // find() is not anchored, but the 10-character filter from onCreate caps the
                // field, so any match has to cover the whole text. ABCDE1234F passes, and
                // ABCD12345F fails.
                String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
                Pattern pPANCard = Pattern.compile(panPattern);
                String panCardNumber = panInput.getText().toString().trim();
                Matcher m = pPANCard.matcher(panCardNumber);

                if (!m.find()) {
                    status = false;
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pan_number));
                } else {
                    status = true;
                }
            }

            if (status) {
                showStep(pageNumber + 1);
            }
        } else if (pageNumber == 4) {
            // Passes once a PAN image drawable is present.
            if (panImage.getDrawable() == null) {
                status = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_pan_card));
            } else {
                status = true;
            }

            if (status) {
                showStep(pageNumber + 1);
            }
        } else if (pageNumber == 5) {
            // Passes once a photo drawable is present.
            if (photoImage.getDrawable() == null) {
                status = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_photo));
            } else {
                status = true;
            }

            if (status) {
                showStep(pageNumber + 1);
            }
        } else if (pageNumber == 6) {

            // Bank details are checked in a fixed order, and the first failure wins: bank chosen,
            // bank valid against bankNames, holder, number, type, IFSC present, IFSC 11
            // characters, file chosen.
            if (ValidationUtils.isEqual(bankIdText, "0")) {
                status = false;
                bankNameInput.setError(getResources().getString(R.string.please_enter_bank));
                bankNameInput.requestFocus();
            } else if (!BankItem.isValidBank(bankIdText.getText().toString().trim(), bankNameInput.getText().toString().trim(), bankNames)) {
                status = false;
                bankNameInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                bankNameInput.requestFocus();
            } else if (ValidationUtils.isEmpty(accountHolderInput, "")) {
                status = false;
                accountHolderInput.setError(getResources().getString(R.string.please_enter_account_holder_name));
                accountHolderInput.requestFocus();
            } else if (ValidationUtils.isEmpty(accountNumberInput, "")) {
                status = false;
                accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
                accountNumberInput.requestFocus();
            } else if (accountTypeInput.getText().toString().trim().equals("")) {
                status = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
            } else if (ValidationUtils.isEmpty(ifscInput, "")) {
                status = false;
                ifscInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
                ifscInput.requestFocus();
            } else if (InputUtils.getTextLength(ifscInput) != 11) {
                status = false;
                ifscInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                ifscInput.requestFocus();
            } else if (fileNameText.getText().toString().trim().equals(getResources().getString(R.string.no_file_selected))) {
                status = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_select_file));
            } else {
                status = true;
            }

            if (status) {
                // performClick runs whatever click handler the update button has, so the wizard
                // submits the same way as tapping that button directly.
                updateButton.performClick();
            }
        }
    }

    /**
     * Validates the personal, address and KYC fields in a fixed order. The first failing field
     * gets an error or toast, and the form switches to that field's tab. The multipart update is
     * sent only when every check passes. Bank fields are not checked again here.
     */
    public void onUpdateClick(View view) {

        String gstNumber = gstNumberInput.getText().toString().trim();
        Boolean status;

        if (ValidationUtils.isEmpty(firstNameInput, "")) {
            status = false;
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            tabHost.setCurrentTab(0);
            firstNameInput.requestFocus();
        } else if (ValidationUtils.isEmpty(lastNameInput, "")) {
            status = false;
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            tabHost.setCurrentTab(0);
            lastNameInput.requestFocus();
        } else if (ValidationUtils.isEmpty(birthDateInput, "")) {
            status = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
            tabHost.setCurrentTab(0);
            birthDateInput.requestFocus();
        } else if (ValidationUtils.isEmpty(pinCodeInput, "")) {
            status = false;
            pinCodeInput.setError(getResources().getString(R.string.please_enter_pincode));
            tabHost.setCurrentTab(1);
            pinCodeInput.requestFocus();
        } else if (ValidationUtils.isEmpty(addressInput, "")) {
            status = false;
            addressInput.setError(getResources().getString(R.string.please_enter_address));
            tabHost.setCurrentTab(1);
            addressInput.requestFocus();
        } else if (!ValidationUtils.isEmpty(pinCodeInput, "") && InputUtils.getTextLength(pinCodeInput) != 6) {
            status = false;
            pinCodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
            tabHost.setCurrentTab(1);
            pinCodeInput.requestFocus();
        } else if (ValidationUtils.isEmpty(cityInput, "")) {
            status = false;
            cityInput.setError(getResources().getString(R.string.please_enter_village));
            tabHost.setCurrentTab(1);
            cityInput.requestFocus();
        } else if (ValidationUtils.isEmpty(talukaInput, "")) {
            status = false;
            talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
            tabHost.setCurrentTab(1);
            talukaInput.requestFocus();
        } else if (ValidationUtils.isEmpty(districtInput, "")) {
            status = false;
            districtInput.setError(getResources().getString(R.string.please_enter_district));
            tabHost.setCurrentTab(1);
            districtInput.requestFocus();
        } else if (ValidationUtils.isEmpty(stateInput, "")) {
            status = false;
            stateInput.setError(getResources().getString(R.string.please_select_state));
            tabHost.setCurrentTab(1);
            stateInput.requestFocus();
        } else if (ValidationUtils.isEmpty(aadharInput, "")) {
            status = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_aadhar_number));
            tabHost.setCurrentTab(2);
        } else if (InputUtils.getTextLength(aadharInput) != 12) {
            status = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_aadhar_number));
            tabHost.setCurrentTab(2);
        } else if (ValidationUtils.isEmpty(panInput, "")) {
            status = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_pan_number));
            tabHost.setCurrentTab(2);
        } else {
            // Same PAN pattern as step 3 of onNextClick, relying on the same 10-character cap.
            String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
            Pattern pPANCard = Pattern.compile(panPattern);
            String panCardNumber = panInput.getText().toString().trim();
            Matcher m = pPANCard.matcher(panCardNumber);

            if (!m.find()) {
                status = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pan_number));
                tabHost.setCurrentTab(2);
            } else if (!gstNumber.equals("") && (gstNumber.length() != 15 || !Pattern.compile("([0][1-9]|[1-2][0-9]|[3][0-7])([A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[zZ]{1}[0-9A-Z]{1})").matcher(gstNumber).find())) {
                status = false;
                gstNumberInput.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                gstNumberInput.requestFocus();
                tabHost.setCurrentTab(0);
            } else {
                status = true;
            }
        }

        if (status) {
            ServiceRequestConfig updateProfileConfig = new ServiceRequestConfig(this);

            // The multipart request to updateUrl gets two SuccessListener instances, both built on
            // the same config with code 2.
            Request request = new MultipartUploadRequest(
                    updateProfileConfig,
                    ApiUrls.updateUrl,
                    new SuccessListener(updateProfileConfig, 2),
                    new SuccessListener(updateProfileConfig, 2)
            );

            RequestQueue requestQueue = ApiRequest.getQueue(getApplicationContext());
            // Volley's DefaultRetryPolicy arguments are the timeout in milliseconds, the number of
            // retries and the backoff multiplier. That makes one attempt with a 60-second timeout
            // and no retry.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
            requestQueue.add(request);
        }
    }

    @Override
    public final void onListLoaded(ArrayList list) {
        bankNames = list;
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.txt, bankNames);
        bankNameInput.setAdapter(adapter);
        // Suggestions appear only after three characters have been typed.
        bankNameInput.setThreshold(3);
        bankNameInput.setOnItemClickListener(new ItemClickDispatcher(this, 0));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6874) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    @Override
    public final void refresh() {
        String userTypeStr = "";
        int role = 0;

        try {
            role = Integer.parseInt(AppUtils.currentUser.roleId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Role ids 1 to 8 map to role names. A non-numeric id leaves role at 0, and 0 or any id
        // above 8 leaves the user-type field blank.
        switch (role) {
            case 1:
                userTypeStr = getResources().getString(R.string.master_admin);
                break;

            case 2:
                userTypeStr = getResources().getString(R.string.state_head);
                break;

            case 3:
                userTypeStr = getResources().getString(R.string.supper_distributor);
                break;

            case 4:
                userTypeStr = getResources().getString(R.string.master_distributor);
                break;

            case 5:
                userTypeStr = getResources().getString(R.string.distributor);
                break;

            case 6:
                userTypeStr = getResources().getString(R.string.retailer);
                break;

            case 7:
                userTypeStr = getResources().getString(R.string.customer);
                break;

            case 8:
                userTypeStr = getResources().getString(R.string.api_user);
                break;
        }

        userTypeInput.setText(userTypeStr);

        firstNameInput.setText(AppUtils.currentUser.firstName);
        lastNameInput.setText(AppUtils.currentUser.lastName);
        addressInput.setText(AppUtils.currentUser.address);
        try {
            // Converts the stored yyyy-MM-dd date to dd/MM/yyyy, so 1990-05-21 is shown as
            // 21/05/1990. If parsing fails, the stored text is shown unchanged.
            birthDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(AppUtils.currentUser.birthDate)));
        } catch (ParseException e) {
            birthDateInput.setText(AppUtils.currentUser.birthDate);
        }
        pinCodeInput.setText(AppUtils.currentUser.pinCode);
        cityInput.setText(AppUtils.currentUser.city);
        districtInput.setText(AppUtils.currentUser.district);
        stateInput.setText(AppUtils.currentUser.state);
        countryInput.setText("India");

        // Leaves the email field untouched when the stored value is empty or the text "null".
        if (!AppUtils.currentUser.email.equals("") && !AppUtils.currentUser.email.equals("null")) {
            emailInput.setText(AppUtils.currentUser.email);
        }

        mobileInput.setText(AppUtils.currentUser.mobile);
        aadharInput.setText(AppUtils.currentUser.aadhaar);
        panInput.setText(AppUtils.currentUser.pan);
        talukaInput.setText(AppUtils.currentUser.taluka);
        businessNameInput.setText(AppUtils.currentUser.businessName);
        gstNumberInput.setText(AppUtils.currentUser.gstNumber);
        middleNameInput.setText(AppUtils.currentUser.middleName);

        // The saving label is chosen when InputUtils.isAccountType matches code 1, and the current
        // label when the stored type is "2". Any other value leaves the field as it was.
        if (InputUtils.isAccountType(1, AppUtils.currentUser.accountType)) {
            accountTypeInput.setText(R.string.saving);
        } else if (AppUtils.currentUser.accountType.equals("2")) {
            accountTypeInput.setText(R.string.current);
        }

        accountHolderInput.setText(AppUtils.currentUser.accountHolder);
        accountNumberInput.setText(AppUtils.currentUser.accountNumber);
        ifscInput.setText(AppUtils.currentUser.ifsc);
        bankIdText.setText(AppUtils.currentUser.bankId);
        bankNameInput.setText(AppUtils.currentUser.bankName);
        fileNameText.setText(AppUtils.currentUser.fileName);

        dataLoaded = true;

        // Lock status "2" freezes the Aadhaar, PAN and photo inputs and hides their upload
        // prompts. Each bank field is locked separately, and only when its stored value is
        // present.
        if (AppUtils.currentUser.lockStatus.equals("2")) {
            aadhaarLocked = true;
            aadharInput.setEnabled(false);
            aadhaarLayout.setVisibility(View.GONE);
            aadharImage.setEnabled(false);

            aadhaarBackLocked = true;
            aadharInput.setEnabled(false);
            aadhaarBackLayout.setVisibility(View.GONE);
            aadharBackImage.setEnabled(false);

            panLocked = true;
            panInput.setEnabled(false);
            panLayout.setVisibility(View.GONE);
            panImage.setEnabled(false);

            photoLocked = true;
            photoLayout.setVisibility(View.GONE);
            photoImage.setEnabled(false);

            if (!isEmptyOrNull(AppUtils.currentUser.fileName)) {
                chequeLocked = true;
                chooseFileButton.setEnabled(false);
            }

            if (!isEmptyOrNull(AppUtils.currentUser.bankId)) {
                bankNameInput.setEnabled(false);
            }

            if (!isEmptyOrNull(AppUtils.currentUser.accountHolder)) {
                accountHolderInput.setEnabled(false);
            }

            if (!isEmptyOrNull(AppUtils.currentUser.accountNumber)) {
                accountNumberInput.setEnabled(false);
            }

            if (!isEmptyOrNull(AppUtils.currentUser.accountType)) {
                accountTypeInput.setEnabled(false);
            }

            if (!isEmptyOrNull(AppUtils.currentUser.ifsc)) {
                ifscInput.setEnabled(false);
            }
        }

        // Each non-blank stored path hides its upload prompt and loads the image from imageBaseUrl
        // plus the path. ImageLoadTask gets index 0 for the Aadhaar front, 1 for the back, 2 for
        // PAN and 3 for the photo.
        if (!AppUtils.currentUser.aadhaarImagePath.trim().equals("")) {
            aadhaarLayout.setVisibility(View.GONE);
            new ImageLoadTask(this, 0).execute(ApiUrls.imageBaseUrl + AppUtils.currentUser.aadhaarImagePath);
        }

        if (!AppUtils.currentUser.aadhaarBackImagePath.trim().equals("")) {
            aadhaarBackLayout.setVisibility(View.GONE);
            new ImageLoadTask(this, 1).execute(ApiUrls.imageBaseUrl + AppUtils.currentUser.aadhaarBackImagePath);
        }

        if (!AppUtils.currentUser.panImagePath.trim().equals("")) {
            panLayout.setVisibility(View.GONE);
            new ImageLoadTask(this, 2).execute(ApiUrls.imageBaseUrl + AppUtils.currentUser.panImagePath);
        }

        if (!AppUtils.currentUser.photoImagePath.trim().equals("")) {
            photoLayout.setVisibility(View.GONE);
            new ImageLoadTask(this, 3).execute(ApiUrls.imageBaseUrl + AppUtils.currentUser.photoImagePath);
        }

        // Reads the field as filled above. An email that was empty or "null" stays editable on a
        // white box, and an existing email is locked on a light-gray box.
        if (ValidationUtils.isEmpty(emailInput, "")) {
            emailInput.setEnabled(true);
            emailLayout.setBoxBackgroundColor(Color.WHITE);
        } else {
            emailInput.setEnabled(false);
            emailLayout.setBoxBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.light_gray));
        }

        Intent intent = getIntent();

        // Either extra, when true, opens the kyc tab. is_qr_view is looked at only when
        // is_kyc_view is absent.
        if (intent.hasExtra("is_kyc_view")) {
            if (intent.getBooleanExtra("is_kyc_view", false)) {
                tabHost.setCurrentTab(2);
            }
        } else if (intent.hasExtra("is_qr_view")) {
            if (intent.getBooleanExtra("is_qr_view", false)) {
                tabHost.setCurrentTab(2);
            }
        }

        if (intent.hasExtra("is_home_fragment")) {
            isHomeFragment = intent.getBooleanExtra("is_home_fragment", false);
        }
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                String status = jsonObj.getString("status");

                if (status.equals("1")) {
                    JSONObject jsonObjData = jsonObj.getJSONObject("data");
                    talukaInput.setText(jsonObjData.getString("taluka"));
                    districtInput.setText(jsonObjData.getString("district"));
                    stateInput.setText(jsonObjData.getString("state"));
                } else {
                    String message = jsonObj.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
