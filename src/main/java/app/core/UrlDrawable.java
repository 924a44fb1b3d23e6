/*
 * Fills the place of an image inside a TextView's HTML text while Picasso loads the image
 * asynchronously. It starts empty, then takes whichever placeholder, bitmap or error drawable
 * Picasso delivers, sizes itself to it and makes the TextView lay out its text again. It reads the
 * TextView and the Context from the TextImageGetter it is given.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/** An image of an HTML text (TextImageGetter): shows what Picasso gives for its URL and lays the text out again. */
public final class UrlDrawable extends BitmapDrawable implements Target {
    public final TextImageGetter getter;
    public Drawable drawable;

    public UrlDrawable(TextImageGetter getter) {
        this.getter = getter;
    }

    /**
     * A null drawable, as Picasso passes when no placeholder or error image is set, leaves the
     * current one shown. Otherwise this drawable copies the image's intrinsic bounds, so a 120x80
     * bitmap takes a 120x80 slot. Setting the same text again makes the TextView measure that slot
     * anew.
     */
    public void show(Drawable image) {
        if (image == null) {
            return;
        }
        drawable = image;
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        setBounds(image.getBounds());
        getter.textView.setText(getter.textView.getText());
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until show has stored a drawable.
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Wraps the bitmap with the context's resources so the drawable uses the screen's density.
        show(new BitmapDrawable(getter.context.getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        show(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        show(placeHolderDrawable);
    }
}
