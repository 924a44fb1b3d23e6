// Stand-in for jama's CarouselView (JitPack only): a swipeable row of `size` pages, each inflated from
// the layout's app:resource (an ImageView when none is given) and filled by the CarouselViewListener.
package com.jama.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CarouselView extends FrameLayout {
    private final ViewPager pager;
    private int resourceId;
    private int size;
    private CarouselViewListener carouselViewListener;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "resource",
                    attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/" + context.getPackageName(), "resource", 0));
        }
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCarouselViewListener(CarouselViewListener listener) {
        carouselViewListener = listener;
    }

    public void show() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = resourceId != 0
                        ? LayoutInflater.from(getContext()).inflate(resourceId, container, false)
                        : new ImageView(getContext());
                if (carouselViewListener != null) {
                    carouselViewListener.onBindView(page, position);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
