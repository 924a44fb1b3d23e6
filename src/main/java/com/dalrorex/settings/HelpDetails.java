/*
 * Shows one help topic passed in as a serialized ItemGroup under the "Help" extra. Its title
 * becomes the toolbar title, the first item the header, the item from InputUtils.getFromEnd the
 * footer, and each item between the first and last an inflated step row. All text is parsed as
 * HTML, with the legacy mode flag on Android N and later.
 */
package com.dalrorex.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;

import androidx.core.content.ContextCompat;

import app.core.ItemGroup;

import java.util.ArrayList;


import util.InputUtils;

public class HelpDetails extends AppCompatActivity {
    public LinearLayout linearLayout;
    public TextView headerTxt, footerTxt;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);

        //To enable back button on Header
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        headerTxt = findViewById(R.id.tvHeader);
        footerTxt = findViewById(R.id.tvFooter);
        linearLayout = findViewById(R.id.steps_layout);

        Intent helpIntent = getIntent();
        // Without the extra, the screen keeps the layout's empty views and sets no title. With it,
        // items must hold at least one entry or get(0) throws.
        if (helpIntent.hasExtra("Help")) {
            ItemGroup itemGroup = (ItemGroup) helpIntent.getSerializableExtra("Help");
            // Toolbar Title
            getSupportActionBar().setTitle(itemGroup.title);

            ArrayList<String> arrayList = itemGroup.items;

            String strHeader = arrayList.get(0);
            String strFooter = (String) InputUtils.getFromEnd(1, arrayList);

            // Android N added the flags argument to Html.fromHtml; older releases only have the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Header Text
                headerTxt.setText(Html.fromHtml(strHeader, Html.FROM_HTML_MODE_LEGACY));

                // Footer Text
                footerTxt.setText(Html.fromHtml(strFooter, Html.FROM_HTML_MODE_LEGACY));

            } else {
                // Header Text
                headerTxt.setText(Html.fromHtml(strHeader));

                // Footer Text
                footerTxt.setText(Html.fromHtml(strFooter));
            }

            // Steps cover indices 1 to size minus 2, so the first and last entries never appear as
            // steps. Five items give steps 1, 2 and 3, and two or fewer give none.
            for (int i = 1; i < arrayList.size() - 1; i++) {
                String step = arrayList.get(i);

                LayoutInflater inflater = LayoutInflater.from(this);
                @SuppressLint("InflateParams") View curView = inflater.inflate(R.layout.help_view, null);

                TextView stepTxt = curView.findViewById(R.id.tvNews);
                View strLine = curView.findViewById(R.id.view);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stepTxt.setText(Html.fromHtml(step, Html.FROM_HTML_MODE_LEGACY));

                } else {
                    stepTxt.setText(Html.fromHtml(step));
                }

                // Separator colours alternate by index: odd steps get color_2 and even ones
                // color_1, so with five items the lines run color_2, color_1, color_2.
                if (i % 2 == 0) {
                    strLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_1));
                } else {
                    strLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_2));
                }
                // Rows are appended in list order, so the step order on screen matches the items
                // order.
                linearLayout.addView(curView);
            }
        }
    }
}
