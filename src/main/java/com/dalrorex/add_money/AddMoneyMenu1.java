/*
 * Shows the add-money payment options taken from the static service list held by HomeActivity.
 * Only items that pass all three checks in the loop are shown. These are items with cashbackShown
 * set, a timestamp of "4", and a notificationId contained in HomeActivity.activeServices. They are
 * handed to a MultiItemAdapter, and the layout's empty view appears when none qualify.
 */
package com.dalrorex.add_money;

import adapters.MultiItemAdapter;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalrorex.HomeActivity;
import com.dalrorex.R;

import app.core.NotificationItem;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class AddMoneyMenu1 extends AppCompatActivity
{

    public ListView paymentOptionList;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_menu1);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        paymentOptionList = findViewById(R.id.lvPaymentOptions);


        RelativeLayout emptyView = findViewById(R.id.empty_view);
        // The ListView switches to this view by itself whenever the adapter reports no items, for
        // example when every service fails the filter below.
        paymentOptionList.setEmptyView(emptyView);

        // enabled services of type "4" whose id is in the allowed list
        ArrayList HTList = new ArrayList<>();
        // Each element is cast to NotificationItem, so any other type in the shared list throws
        // ClassCastException here and onCreate aborts.
        for(Object o: HomeActivity.serviceStatus) {
            NotificationItem item = (NotificationItem) o;
            if(item.cashbackShown)
                if(item.timestamp.equals("4"))
                    if(HomeActivity.activeServices.contains(item.notificationId))
                        HTList.add(item);
        }

        MultiItemAdapter adapter = new MultiItemAdapter(this, this, HTList);
        paymentOptionList.setAdapter(adapter);

    }
    @Override
    public final boolean onSupportNavigateUp()
    {
        // Back navigation runs first, and the superclass result is what the action bar receives.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
