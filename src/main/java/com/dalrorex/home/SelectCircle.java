/*
 * Shows a searchable list of circles that the calling screen passes in as the "CircleList" extra.
 * Nothing is fetched here; the list is only displayed and filtered through listeners tagged 1.
 */
package com.dalrorex.home;

import adapters.ActionClickListener;
import adapters.FilterQueryListener;
import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;

import java.util.ArrayList;

public class SelectCircle extends AppCompatActivity {
    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    /**
     * Stays empty when the starting intent has no "CircleList" extra.
     */
    public ArrayList circles = new ArrayList();

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // method to update the circle list in listView
    public final void showCircles(ArrayList circleList) {
        MultiItemAdapter adapter = new MultiItemAdapter(this, this, circleList, 4);
        listView.setAdapter(adapter);
        // The empty view appears whenever the adapter has no items.
        listView.setEmptyView(emptyView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_circle);
        getSupportActionBar().setTitle(R.string.select_circle);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvCircle);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new ActionClickListener(this, 1));
        Intent intent = getIntent();
        // Without this extra, no adapter or empty view is attached, so the list area stays blank.
        if (intent.hasExtra("CircleList")) {
            // The list arrives serialized in the intent, so its items must be Serializable.
            circles = (ArrayList) intent.getSerializableExtra("CircleList");
            showCircles(circles);
        }
        searchView.setOnQueryTextListener(new FilterQueryListener(this, 1));
    }
}
