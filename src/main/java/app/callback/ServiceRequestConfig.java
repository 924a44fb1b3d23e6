/*
 * Serves both as a location-settings success listener and as a carousel page binder, depending on
 * the host and payload it is built with. As an OnSuccessListener it ignores the result. It takes
 * the location client and callback from whichever activity is the host, then starts location
 * updates for the LocationRequest payload on the main looper. As a CarouselViewListener it treats
 * the payload as a list of image names. It loads the entry for each page position into the first
 * ImageView of that page.
 */
package app.callback;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.handlers.LocationUpdateCallback;

import com.dalrorex.HomeActivity;
import com.dalrorex.LoginActivity;
import com.dalrorex.LoginActivity1;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jama.carouselview.CarouselViewListener;

import java.util.ArrayList;

// Holds what a screen hands to a request or a view:
// the screen of Profile's multipart update (context); kinds 13 and 14: the location settings are on, so the
// screen's location client starts the updates of the given request (LoginActivity, LoginActivity1, HomeActivity);
// kind 6: a page of a slider carousel shows the image at its position (HomeFragment, MoneyTransferAEPS).
public final class ServiceRequestConfig implements OnSuccessListener, CarouselViewListener {
    public final Context context;
    public final int kind;
    /**
     * The host and payload are read back with casts in the two callbacks, so their runtime types
     * must match the callback the object is used for.
     */
    public final Object host;
    public final Object payload;

    /**
     * Uses kind 0 with the context itself as host and no payload.
     */
    public ServiceRequestConfig(Context context) {
        this.context = context;
        this.kind = 0;
        this.host = context;
        this.payload = null;
    }

    /**
     * The context is the host only when the host is a Context: a fragment host leaves the context
     * null, which is why onBindView takes its context from the view instead.
     */
    public ServiceRequestConfig(int kind, Object host, Object payload) {
        this.context = host instanceof Context ? (Context) host : null;
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public void onSuccess(Object result) {
        FusedLocationProviderClient client;
        LocationUpdateCallback callback;
        if (host instanceof LoginActivity) {
            client = ((LoginActivity) host).locationClient;
            callback = ((LoginActivity) host).locationCallback;
        } else if (host instanceof LoginActivity1) {
            client = ((LoginActivity1) host).settingsClient;
            callback = ((LoginActivity1) host).locationHelper;
        } else {
            client = ((HomeActivity) host).fusedLocationClient;
            callback = ((HomeActivity) host).locationCallback;
        }
        // requestLocationUpdates throws SecurityException when location permission is missing. The
        // updates then do not start, and only a stack trace is printed.
        try {
            // Updates go to the callback on the main thread's looper, so the callback runs on the
            // UI thread.
            client.requestLocationUpdates((LocationRequest) payload, callback, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindView(View view, int position) {
        // A page may be an ImageView or a layout holding one. A page with none is left untouched.
        ImageView image = view instanceof ImageView ? (ImageView) view : findImage(view);
        if (image == null) {
            return;
        }
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The payload must be a list with at least position+1 entries: with payload [a.png, b.png]
        // and position 1, the URL is IMAGE_URL followed by b.png.
        AppUtils.loadImage(view.getContext(), image, ApiUrls.IMAGE_URL + ((ArrayList) payload).get(position));
    }

    /**
     * Searches depth-first in child index order and returns the first ImageView found, or null
     * when there is none; a null view also gives null, since instanceof fails.
     */
    public static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView image = findImage(group.getChildAt(i));
                if (image != null) {
                    return image;
                }
            }
        }
        return null;
    }
}
