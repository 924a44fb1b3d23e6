// Stand-in for chrisbanes' PhotoView (JitPack only): an ImageView that shows the whole picture
// (FIT_CENTER); pinch zoom is not reproduced.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
