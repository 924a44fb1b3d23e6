/*
 * Shows a plan image in a zoomable PhotoView, loaded with Picasso. When the launching intent
 * carries a "PlanImage" name, ValidationUtils.buildUrl joins that name to the plan image base URL;
 * without that extra, nothing is loaded and the view stays empty.
 */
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

import com.squareup.picasso.Picasso;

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

            Picasso.get().load(url).into(planImage);
        }
    }
}
