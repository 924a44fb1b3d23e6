package com.dalrorex.settings;

import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.core.NotificationItem;
import core.PackageItem;

import com.dalrorex.HomeActivity;
import com.dalrorex.R;

import i.f_2;

import java.util.ArrayList;

public class ViewPackageServices extends f_2 {

    public PackageItem selectedPackage;
    public ListView servicesList;

    @Override
    public final boolean C() {
        onBackPressed();
        return super.C();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_package_services);

        B().X();
        B().U(true);

        servicesList = findViewById(R.id.lvServices);

        final Intent intent = getIntent();
        if (intent.hasExtra("Package")) {
            selectedPackage = (PackageItem) intent.getSerializableExtra("Package");
            B().a0(selectedPackage.name);
        }

        final ArrayList<NotificationItem> notificationItems = new ArrayList<>();
        for (final NotificationItem notificationItem : HomeActivity.serviceStatus) {
            if (!notificationItem.name.equals("Refer & Earn")) {
                notificationItems.add(notificationItem);
            }
        }

        MultiItemAdapter multiItemAdapter = new MultiItemAdapter(this, this, notificationItems);
        servicesList.setAdapter(multiItemAdapter);
    }
}
