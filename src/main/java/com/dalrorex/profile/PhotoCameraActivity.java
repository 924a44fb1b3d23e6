/*
 * Captures a photo from a camera preview, and front and back buttons switch the lens. Each capture
 * is stamped with the current date and time in red text near its bottom edge. The encoded bytes
 * from PictureResult are decoded with BitmapFactory and copied into a mutable RGB_565 bitmap so a
 * Canvas can draw the stamp. The stamped bitmap is written PNG-compressed to a new file in the
 * app's external Pictures directory and shown in imageView from that file. Its absolute path is
 * then returned to the caller under "Path" with RESULT_OK, and the activity finishes. The camera
 * is opened in onResume, closed in onPause and destroyed in onDestroy.
 */
package com.dalrorex.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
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
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Mode;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoCameraActivity extends AppCompatActivity {
    public TextView titleView, messageView;
    public CameraView cameraView;
    public ImageView imageView;
    public FloatingActionButton photoButton, frontButton, backButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_camera);

        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        cameraView = findViewById(R.id.camera);
        photoButton = findViewById(R.id.photoButton);
        imageView = findViewById(R.id.imageView);
        frontButton = findViewById(R.id.frontButton);
        backButton = findViewById(R.id.backButton);

        cameraView.setLifecycleOwner(this);

        Intent intent = getIntent();
        // The title, message and image are applied only when all three extras exist. The image is
        // read as a drawable resource id, defaulting to 0.
        if (intent.hasExtra("Title") && intent.hasExtra("Message") && intent.hasExtra("Photo")) {
            String title = intent.getStringExtra("Title");
            String message = intent.getStringExtra("Message");
            int photo = intent.getIntExtra("Photo", 0);
            titleView.setText(title);
            messageView.setText(message);
            imageView.setImageResource(photo);
        }

        photoButton.setOnClickListener(v -> {

            // In PICTURE mode a preview snapshot is taken, and other modes take a full picture.
            // Both arrive in onPictureTaken.
            if (cameraView.getMode() == Mode.PICTURE)
                cameraView.takePictureSnapshot();
            else cameraView.takePicture();
        });

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                byte[] imageData = result.getData();
                // decodeByteArray returns null for bytes it cannot decode, and such a capture is
                // dropped without any result.
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                if (imageBitmap != null) {
                    int width = imageBitmap.getWidth();
                    int height = imageBitmap.getHeight();
                    // A bitmap decoded with default options is immutable, so a mutable copy is
                    // needed before a Canvas can draw on it. RGB_565 stores 2 bytes per pixel and
                    // has no alpha channel.
                    Bitmap mutableBitmap = imageBitmap.copy(Bitmap.Config.RGB_565, true);
                    Canvas canvas = new Canvas(mutableBitmap);
                    Paint paint = new Paint();
                    paint.setColor(Color.RED);
                    // Text size is in pixels, so the stamp takes up a smaller share of a
                    // higher-resolution capture.
                    paint.setTextSize(30);
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);

                    // The stamp records when the callback runs, formatted with the device's
                    // default locale.
                    String dateStr = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss", Locale.getDefault()).format(new Date());

                    // Calculate text width and position
                    float textWidth = paint.measureText(dateStr);
                    // For example, a 1080-pixel-wide image and a text width of 300 give x = (1080
                    // - 300) / 2 = 390. If the text is wider than the image, x is negative and
                    // both ends are clipped.
                    float x = (width - textWidth) / 2; // Center horizontally
                    // y is the text baseline, 30 pixels above the bottom edge.
                    float y = height - 30;

                    canvas.drawText(dateStr, x, y, paint);

                    try {
                        File file = createImageFile(PhotoCameraActivity.this);
                        FileOutputStream os = new FileOutputStream(file);
                        // The stamped copy, not the decoded original, is what gets saved.
                        mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        os.flush();
                        os.close();
                        // The preview is loaded back from the saved file, so it shows exactly what
                        // was stored.
                        imageView.setImageURI(Uri.fromFile(file));
                        Intent intent2 = new Intent();
                        intent2.putExtra("Path", file.getAbsolutePath());
                        setResult(RESULT_OK, intent2);
                        // Finishing here returns only the first successfully saved capture to the
                        // caller.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The camera is closed before setFacing and reopened after it, so the lens switch takes
        // effect while the camera is stopped.
        frontButton.setOnClickListener(v -> {
            cameraView.close();
            cameraView.setFacing(Facing.FRONT);
            cameraView.open();
        });
        backButton.setOnClickListener(v -> {
            cameraView.close();
            cameraView.setFacing(Facing.BACK);
            cameraView.open();
        });
    }

    /**
     * Returns a new empty file named IMG_ plus a yyyyMMdd_HHmmss stamp, random digits from
     * createTempFile, then ".jpg". Captures in the same second still get distinct names. If
     * getExternalFilesDir returns null, the system temp directory is used. Throws IOException if
     * creation fails.
     */
    public static File createImageFile(PhotoCameraActivity activity) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp;
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // cameraView must not be used after destroy.
        cameraView.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Frees the camera while the activity is in the background, and onResume reopens it.
        cameraView.close();
    }

    @Override
    public final void onResume() {
        super.onResume();
        cameraView.open();
    }
}
