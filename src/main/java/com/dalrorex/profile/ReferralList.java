/*
 * Fetches the user's referrals from REFERRAL_LIST and shows them in listView. Each object in the
 * data array becomes a map with first_name, last_name and mobile keys. The list of maps is handed
 * to an ItemAdapter with the referral_list_view row layout.
 */
package com.dalrorex.profile;

import android.os.Bundle;
import android.widget.ListView;

import app.listeners.ItemAdapter;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.ApiUrls;

public class ReferralList extends AppCompatActivity implements ApiResponseListener {
    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_list);
        getSupportActionBar().setTitle(R.string.referral_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        listView = findViewById(R.id.listView);
        // The reply is handled by onResponse, since this activity is the listener.
        new ApiRequest(this, this, ApiUrls.REFERRAL_LIST, new HashMap<>(), this, true).execute();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            // The list is created before parsing, so an adapter is set even when status is not "1"
            // or parsing throws. In those cases the list shows whatever rows were parsed before
            // the failure, possibly none.
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An entry missing any of the three keys throws, which stops the loop while
                    // keeping the entries already added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String firstName = jsonObject1.getString("first_name");
                        String lastName = jsonObject1.getString("last_name");
                        String mobileNumber = jsonObject1.getString("mobile");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("first_name", firstName);
                        map.put("last_name", lastName);
                        map.put("mobile", mobileNumber);
                        arrayList.add(map);
                    }
                } else {
                    // A status other than "1" shows the server message and leaves the list empty.
                    AppUtils.showToast(ReferralList.this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The host, row layout and items are passed to the constructor and then also assigned
            // directly to the adapter's fields.
            ItemAdapter adapter = new ItemAdapter(this, R.layout.referral_list_view, arrayList, 0);
            adapter.host = this;
            adapter.layoutRes = R.layout.referral_list_view;
            adapter.items = arrayList;
            listView.setAdapter(adapter);
        }
    }
}
