package com.dalrorex.settings;

import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.core.NotificationItem;
import core.PackageItem;

import com.dalrorex.HomeActivity;
import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the services held in HomeActivity.serviceStatus for the selected package.
 */
public class ViewPackageServices extends AppCompatActivity {

    public PackageItem selectedPackage;
    public ListView servicesList;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_package_services);

        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        servicesList = findViewById(R.id.lvServices);

        final Intent intent = getIntent();
        // Without the extra the title keeps its default, but the list is still built.
        if (intent.hasExtra("Package")) {
            selectedPackage = (PackageItem) intent.getSerializableExtra("Package");
            getSupportActionBar().setTitle(selectedPackage.name);
        }

        final ArrayList<NotificationItem> notificationItems = new ArrayList<>();
        // HomeActivity.serviceStatus is iterated directly, so it must be non-null when this screen
        // opens.
        for (final NotificationItem notificationItem : HomeActivity.serviceStatus) {
            // The match is on the exact, case-sensitive message text. A changed label would no
            // longer be excluded.
            if (!notificationItem.message.equals("Refer & Earn")) {
                notificationItems.add(notificationItem);
            }
        }

        MultiItemAdapter multiItemAdapter = new MultiItemAdapter(this, this, notificationItems);
        servicesList.setAdapter(multiItemAdapter);
    }
}
