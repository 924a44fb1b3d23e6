/*
 * Shows a searchable list of DTH box packages that the calling screen passes in as the
 * "PackageList" extra. Nothing is fetched here; display and filtering use listeners tagged 2.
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

public class SelectDTHBoxPackage extends AppCompatActivity {
    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    /**
     * Stays empty when the starting intent has no "PackageList" extra.
     */
    public ArrayList packages = new ArrayList();

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // method to update the package list in listView
    public final void showPackages(ArrayList packageList) {
        MultiItemAdapter adapter = new MultiItemAdapter(this, this, packageList);
        listView.setAdapter(adapter);
        // The empty view appears whenever the adapter has no items.
        listView.setEmptyView(emptyView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dthbox_package);
        getSupportActionBar().setTitle(R.string.select_package);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvPackage);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new ActionClickListener(this, 2));
        Intent intent = getIntent();
        // Without this extra, no adapter or empty view is attached, so the list area stays blank.
        if (intent.hasExtra("PackageList")) {
            // The list arrives serialized in the intent, so its items must be Serializable.
            packages = (ArrayList) intent.getSerializableExtra("PackageList");
            showPackages(packages);
        }
        searchView.setOnQueryTextListener(new FilterQueryListener(this, 2));
    }
}
