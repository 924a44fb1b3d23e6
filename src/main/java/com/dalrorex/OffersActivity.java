/*
 * Fetches the offer list from the server when the screen is created and shows it through
 * MultiItemAdapter. onResponse turns each element of the reply's data array into an OfferItem. The
 * list shows empty_view when no offer was parsed.
 */
package com.dalrorex;

import adapters.MultiItemAdapter;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import network.ApiRequest;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import core.OfferItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersActivity extends AppCompatActivity implements ApiResponseListener {

    public ListView offersListView;
    public RelativeLayout emptyView;

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Error replies leave the list without an adapter or an empty view. Any other reply
        // installs a new adapter, even when status is not "1" (only the server message is toasted)
        // or when parsing failed.
        if(!isError) {
            ArrayList<OfferItem> offerItems = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if(jsonObject.getString("status").equals("1")) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    // Items parsed before an exception are kept: if the third entry lacks a field,
                    // the first two are still shown.
                    for(int a = 0; a < dataArray.length(); a++) {
                        JSONObject offerObj = dataArray.getJSONObject(a);

                        String banner = offerObj.getString("banner");
                        String offerType = offerObj.getString("offer_type");
                        String serviceId = offerObj.getString("service_id");
                        String service = offerObj.getString("service");
                        String type = offerObj.getString("type");

                        OfferItem offerItem = new OfferItem();
                        offerItem.banner = banner;
                        offerItem.serviceId = serviceId;
                        offerItem.service = service;
                        offerItem.type = type;
                        offerItem.offerType = offerType;
                        offerItems.add(offerItem);
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MultiItemAdapter multiItemAdapter = new MultiItemAdapter(
                    OffersActivity.this,
                    OffersActivity.this,
                    offerItems);
            offersListView.setAdapter(multiItemAdapter);
            offersListView.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        getSupportActionBar().setTitle(R.string.offers);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        offersListView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.empty_view);

        // Sent once per onCreate, so a recreated activity requests the offers again.
        ApiRequest apiRequest = new ApiRequest(
                this, this, ApiUrls.OFFERS_URL, new HashMap(), this, true);
        apiRequest.execute();
    }
}
