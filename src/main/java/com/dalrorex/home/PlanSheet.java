package com.dalrorex.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;
import com.github.chrisbanes.photoview.PhotoView;

import common.BitmapLoadCallback;
import common.FadeDrawable;
import common.ImageLoader;
import common.ImageRequest;
import common.ImageRequestBuilder;
import common.RequestUtils;

import app.core.ApiUrls;

import app.handlers.ValidationUtils;

public class PlanSheet extends AppCompatActivity{

    public PhotoView planImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_sheet);

        planImage = findViewById(R.id.imageView);
        Intent get = getIntent();

        if (get.hasExtra("PlanImage")) {
            String planImageName = get.getStringExtra("PlanImage");
            String url = ValidationUtils.buildUrl(new StringBuilder(), ApiUrls.planImageBaseUrl, planImageName);

            ImageRequestBuilder requestBuilder = ImageLoader.getInstance().load(url);
            PhotoView target = planImage;
            ImageLoader loader = requestBuilder.loader;
            long started = System.nanoTime();
            RequestUtils.checkMain();

            if (target == null) {
                throw new IllegalArgumentException("Target must not be null.");
            }

            if (requestBuilder.data.uri != null) {
                ImageRequest request = requestBuilder.createRequest(started);
                String requestKey = RequestUtils.createKey(request);
                Bitmap cached = loader.getCachedBitmap(requestKey);

                if (cached != null) {
                    // Bitmap is already in the memory cache
                    loader.cancelRequest(target);
                    Context context = loader.context;
                    Drawable previous = target.getDrawable();
                    if (previous instanceof Animatable) {
                        ((Animatable) previous).stop();
                    }
                    target.setImageDrawable(new FadeDrawable(context, cached, previous, 1));
                    return;
                }

                // Show the placeholder and queue the download
                Drawable placeholder = requestBuilder.getPlaceholder();
                target.setImageDrawable(placeholder);
                if (target.getDrawable() instanceof Animatable) {
                    ((Animatable) target.getDrawable()).start();
                }
                loader.enqueue(new BitmapLoadCallback(loader, target, request, requestKey, 0));
                return;
            }

            // No image to load: cancel pending work and keep the placeholder
            loader.cancelRequest(target);
            Drawable placeholder = requestBuilder.getPlaceholder();
            target.setImageDrawable(placeholder);
            if (target.getDrawable() instanceof Animatable) {
                ((Animatable) target.getDrawable()).start();
            }
        }
    }
}
