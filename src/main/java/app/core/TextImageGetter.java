/*
 * Supplies Html.fromHtml with drawables for img tags, whose pictures Picasso loads in the
 * background.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.dalrorex.R;
import com.squareup.picasso.Picasso;

public final class TextImageGetter implements Html.ImageGetter {

    public final TextView textView;
    public final Context context;

    public TextImageGetter(Context context, TextView view) {
        this.context = context;
        this.textView = view;
    }

    @Override
    public Drawable getDrawable(String url) {
        // a drawable that shows the picture once it has loaded
        UrlDrawable urlDrawable = new UrlDrawable(this);
        // Returns at once showing a gray placeholder. The UrlDrawable receives this getter, and
        // with it the TextView and Context, and Picasso uses it as the target for the loaded
        // image.
        Picasso.get().load(url).placeholder(R.drawable.gray_background).into(urlDrawable);

        return urlDrawable;
    }
}
