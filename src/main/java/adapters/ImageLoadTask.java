/*
 * Downloads one bitmap per execution on a background thread and hands it to the screen that
 * created the task. The owner and mode set at construction decide what execute() receives and
 * where the image goes. A Profile owner passes a URL and fills one of its document views. Modes 0
 * and 1 take an OperatorItem and swap a copy carrying the bitmap into the owner's operator list.
 * Mode 2 shows the image in a popup dialog, and other modes set it on an ImageView passed as the
 * argument. Download failures are caught and give null.
 */
package adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.core.ApiUrls;
import app.core.OperatorItem;
import app.listeners2.DismissClickListener;

import com.dalrorex.HomeActivity;
import com.dalrorex.R;
import com.dalrorex.home.MobilePrepaid;
import com.dalrorex.home.Service;
import com.dalrorex.profile.Profile;
import com.dalrorex.ui.HomeFragment;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URL;
import java.util.ArrayList;

public final class ImageLoadTask extends AsyncTask {
    /**
     * The screen this task reports to; onPostExecute casts it to Profile, MobilePrepaid, Service
     * or HomeFragment depending on the instanceof check and mode.
     */
    public final Object owner;
    /**
     * Read as a String in mode 2 and as an ImageView in the default branch; modes 0 and 1
     * overwrite it in doInBackground.
     */
    public Object argument;
    public final int mode;

    public ImageLoadTask(HomeFragment activity, Object argument, int mode) {
        this.mode=mode;
        this.owner = activity;
        this.argument = argument;
    }

    /**
     * Leaves argument null; modes 0 and 1 fill it in doInBackground from the item passed to
     * execute().
     */
    public ImageLoadTask(AppCompatActivity activity, int mode) {
        this.mode=mode;
        this.owner = activity;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        // Checked before the mode switch, so for a Profile owner the mode only chooses the target
        // view in onPostExecute.
        if (this.owner instanceof Profile) {
            // Profile's uploaded documents, each from its url: mode 0 Aadhaar front, 1 Aadhaar back, 2 PAN, 3 photo
            try {
                return BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL((String) objects[0])));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        switch (this.mode){
            // Stores the item passed to execute() so onPostExecute can rebuild it with the
            // downloaded bitmap.
            case 0: argument = (OperatorItem) objects[0];

                // An empty imagePath skips the network and returns null, rather than requesting
                // the bare base URL.
                if(!((OperatorItem) argument).imagePath.equals("")) {
                    String url = ApiUrls.imageBaseUrl + ((OperatorItem) argument).imagePath;
                    try {
                        return BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }else
                    return null;

            case 1: argument = (OperatorItem) objects[0];

                if(!((OperatorItem) argument).imagePath.equals("")) {
                    String url = ApiUrls.imageBaseUrl + ((OperatorItem) argument).imagePath;
                    try {
                        return BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }else
                    return null;

            case 2:
                String url = (String) objects[0];
                Bitmap mIcon11 = null;
                try {
                    mIcon11 = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mIcon11;

            // url is the variable declared in case 2; all cases share the switch's scope, so it is
            // only reassigned here.
            default: url = (String) objects[0];
                Bitmap mIcon = null;
                try {
                    mIcon = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mIcon;
        }
    }

    @Override
    public final void onPostExecute(Object o){
        if (this.owner instanceof Profile) {
            Profile profile = (Profile) this.owner;
            ImageView image = mode == 0 ? profile.aadharImage : mode == 1 ? profile.aadharBackImage : mode == 2 ? profile.panImage : profile.photoImage;
            // A failed download returns null, and this check keeps whatever image the view already
            // shows.
            if (o != null) {
                image.setImageBitmap((Bitmap) o);
            }
            return;
        }
        switch (this.mode){
            case 0: Bitmap result = (Bitmap) o;
                super.onPostExecute(result);

                // The replacement keeps id, name and imagePath and adds the bitmap; it is located
                // by id equality, so the item must still be in the list when the download
                // finishes.
                OperatorItem operatorItem = (OperatorItem) argument;
                OperatorItem mItem = new OperatorItem(operatorItem.id, operatorItem.name, operatorItem.imagePath, result);
                ArrayList operatorList = ((MobilePrepaid) owner).operatorList;
                int index=-1;

                for(int i=0;i<operatorList.size();i++) {
                    if (((OperatorItem) operatorList.get(i)).id.equals(operatorItem.id)) {
                        index=i;
                        break;
                    }
                }
                operatorList.set(index, mItem);
                break;

            case 1: Bitmap result1 = (Bitmap) o;
                super.onPostExecute(result1);

                OperatorItem operatorItem1 = (OperatorItem) argument;
                OperatorItem mItem1 = new OperatorItem(operatorItem1.id, operatorItem1.name, operatorItem1.imagePath, result1);
                // Same replacement as mode 0, but in the Service screen's list.
                ArrayList operatorList1 = ((Service) owner).operatorList;
                int index1=-1;

                for(int i=0;i<operatorList1.size();i++) {
                    if (((OperatorItem) operatorList1.get(i)).id.equals(operatorItem1.id)) {
                        index1=i;
                        break;
                    }
                }
                operatorList1.set(index1, mItem1);
                break;

            case 2:
                Bitmap result2 = (Bitmap) o;
                String string = (String) argument;
                super.onPostExecute(result2);

                HomeFragment fragment = (HomeFragment) owner;
                // A null context skips the dialog, so nothing is shown if the fragment's context
                // is gone by the time the download ends.
                if(fragment.context!=null) {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.requireContext());

                    LayoutInflater inflater = LayoutInflater.from(fragment.requireContext());
                    View dialogLayout = inflater.inflate(R.layout.alert_image, null);
                    ImageView ivClose = (ImageView) dialogLayout.findViewById(R.id.ivClose);
                    ImageView imageView = (ImageView) dialogLayout.findViewById(R.id.imageView);
                    imageView.setImageBitmap(result2);

                    dialog.setView(dialogLayout);
                    // Not cancelable by back press or outside touch; the close icon's
                    // DismissClickListener is attached below for closing it.
                    dialog.setCancelable(false);
                    final AlertDialog temp = dialog.create();
                    temp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    temp.show();
                    // The image is made clickable only when the argument string holds a value; an
                    // empty string or the literal "null" leaves it inert.
                    if(!(string.equals("") || string.equals("null"))) {
                        imageView.setOnClickListener(new MultiClickListener(20, this, temp));
                    }
                    ivClose.setOnClickListener(new DismissClickListener(temp, 2));
                    HomeActivity.initialized = Boolean.FALSE;
                }
                break;

            default: Bitmap result3 = (Bitmap) o;
                super.onPostExecute(result3);

                // Unlike the Profile branch, a null bitmap is still passed to setImageBitmap here.
                if(((HomeFragment) owner).context!=null)
                    ((ImageView) argument).setImageBitmap(result3);
                break;
        }
    }

}
