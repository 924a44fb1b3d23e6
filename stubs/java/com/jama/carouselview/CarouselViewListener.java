// Stand-in for jama's CarouselView listener (JitPack only).
package com.jama.carouselview;

import android.view.View;

public interface CarouselViewListener {
    void onBindView(View view, int position);
}
