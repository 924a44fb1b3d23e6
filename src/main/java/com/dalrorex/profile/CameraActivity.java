/*
 * Shows a camera preview with an optional title, message and image from the launching intent, and
 * captures a picture when the floating button is pressed. The captured picture is shown in
 * imageView and written PNG-compressed to a new file in the app's external Pictures directory. The
 * file's absolute path goes back to the caller under the "Path" extra with RESULT_OK, and the
 * activity then finishes. The camera listener is the only place a result is set, so a capture that
 * fails to decode or save leaves the activity open. The CameraView is tied to this activity's
 * lifecycle and is also opened, closed and destroyed explicitly in onResume, onPause and
 * onDestroy.
 */
package com.dalrorex.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalrorex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Mode;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends AppCompatActivity {
    public TextView titleView, messageView;
    public CameraView cameraView;
    public ImageView imageView;
    public FloatingActionButton photoButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        cameraView = findViewById(R.id.camera);
        photoButton = findViewById(R.id.photoButton);
        imageView = findViewById(R.id.imageView);

        cameraView.setLifecycleOwner(this);

        Intent intent = getIntent();
        // All three extras must be present, or the header views keep their layout defaults. Photo
        // is read as a drawable resource id, with 0 as the fallback.
        if (intent.hasExtra("Title") && intent.hasExtra("Message") && intent.hasExtra("Photo")) {
            String title = intent.getStringExtra("Title");
            String message = intent.getStringExtra("Message");
            int photo = intent.getIntExtra("Photo", 0);
            titleView.setText(title);
            messageView.setText(message);
            imageView.setImageResource(photo);
        }

        photoButton.setOnClickListener(v -> {

            // In PICTURE mode a snapshot of the preview is taken, and any other mode uses
            // takePicture. Both paths deliver their result to onPictureTaken below.
            if (cameraView.getMode() == Mode.PICTURE)
                cameraView.takePictureSnapshot();
            else cameraView.takePicture();
        });

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                result.toBitmap(bitmap -> {
                    // A null bitmap is ignored, so nothing is shown, saved or returned for that
                    // capture.
                    if (bitmap != null) {
                        ((ImageView) findViewById(R.id.imageView)).setImageBitmap(bitmap);
                        try {
                            // The file is created first, so it already exists under a unique name
                            // when the stream opens it. PNG is lossless, so the quality value 100
                            // has no effect.
                            File file = createImageFile(CameraActivity.this);
                            FileOutputStream os = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                            os.flush();
                            os.close();
                            Intent intent1 = new Intent();
                            // Finishing right after setResult means only the first successfully
                            // saved picture reaches the caller.
                            intent1.putExtra("Path", file.getAbsolutePath());
                            setResult(RESULT_OK, intent1);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Builds a new empty file named IMG_ plus a yyyyMMdd_HHmmss stamp, followed by random digits
     * from createTempFile and then ".jpg". Two captures in the same second therefore still get
     * distinct names. If getExternalFilesDir returns null, createTempFile uses the system temp
     * directory. Throws IOException if the file cannot be created.
     */
    public static File createImageFile(CameraActivity activity) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp;
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the camera for good, so cameraView must not be used after this call.
        cameraView.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Closes the camera while the activity is in the background, and onResume reopens it.
        cameraView.close();
    }

    @Override
    public final void onResume() {
        super.onResume();
        cameraView.open();
    }

}
