/*
 * Runs one action of a Profile photo menu, chosen by kind, after first closing the dialog. Each
 * remove action (Aadhaar front, Aadhaar back, PAN, photo) clears the image and shows that
 * document's upload layout again. Each replace action calls Profile's matching upload handler with
 * the tapped view.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalrorex.profile.Profile;

// The document photo menus of Profile: even kinds remove a document's image, odd kinds replace it;
// 8 takes a photo with the camera and 9 picks an image from the gallery
public final class PhotoMenuListener implements View.OnClickListener {
    public final Profile profile;
    public final AlertDialog dialog;
    public final int kind;

    public PhotoMenuListener(Profile profile, AlertDialog dialog, int kind) {
        this.profile = profile;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before any branch, so every action runs with the menu already closed.
        dialog.dismiss();
        switch (kind) {
            case 0:
                profile.aadharImage.setImageDrawable(null);
                profile.aadhaarLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                profile.onAadhaarUploadClick(view);
                break;
            case 2:
                profile.aadharBackImage.setImageDrawable(null);
                profile.aadhaarBackLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                profile.onAadhaarBackUploadClick(view);
                break;
            case 4:
                profile.panImage.setImageDrawable(null);
                profile.panLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                profile.onPANUploadClick(view);
                break;
            case 6:
                profile.photoImage.setImageDrawable(null);
                profile.photoLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                profile.onPhotoUploadClick(view);
                break;
            case 8:
                // 0 is PackageManager.PERMISSION_GRANTED. Without it, the camera permission is
                // requested with code 6874, and the camera does not open from this tap.
                if (ContextCompat.checkSelfPermission(profile, "android.permission.CAMERA") == 0) {
                    profile.launchCamera();
                } else {
                    ActivityCompat.requestPermissions(profile, new String[]{"android.permission.CAMERA"}, 6874);
                }
                break;
            default:
                // Any kind above 8 falls here and opens an image chooser titled with the tapped
                // TextView's text. It uses request code 100, as FieldClickListener's file chooser
                // does.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                profile.startActivityForResult(Intent.createChooser(intent, ((TextView) view).getText()), 100);
                break;
        }
    }
}
