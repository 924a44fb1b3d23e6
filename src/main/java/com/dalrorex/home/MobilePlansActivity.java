/*
 * Fetches mobile recharge plans for an operator, circle and number passed in the launching intent,
 * and shows them as tabs with a swipeable pager. onCreate sends the plans request only when all
 * three extras are present; otherwise the screen stays empty. onResponse parses each category of
 * the "data" object into a PlanCategory, adds one tab per category, then builds a PlanPagerAdapter
 * over the same list and links pager swipes to tab changes.
 */
package com.dalrorex.home;

import adapters.TabSelectedListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.PlanCategory;
import app.core.PlanItem;
import app.core.PlanPagerAdapter;

import com.dalrorex.R;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.FragmentManager;

import network.ApiRequest;

public class MobilePlansActivity extends AppCompatActivity implements ApiResponseListener
{
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Operator and circle are kept as fields; the mobile number is used only inside onCreate.
     */
    public String operatorId, circleId;

    @Override
    public final boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean error)
    {
        // Error responses leave the tabs and pager unset.
        if (!error)
        {
            ArrayList<PlanCategory> planCategories = new ArrayList<>();
            try
            {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                if (status.equals("1"))
                {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    // Each key of "data" is a category name whose value is an array of plans, each
                    // with "rs", "desc" and "validity" strings.
                    Iterator<String> keys = dataObj.keys();
                    while (keys.hasNext())
                    {
                        String category = keys.next();

                        JSONArray plansArray = dataObj.getJSONArray(category);

                        ArrayList<PlanItem> planItems = new ArrayList<PlanItem>();
                        for (int i=0; i < plansArray.length(); i++)
                        {
                            JSONObject planObj = plansArray.getJSONObject(i);

                            String amount = planObj.getString("rs");
                            String description = planObj.getString("desc");
                            String validity = planObj.getString("validity");

                            PlanItem planItem = new PlanItem();
                            planItem.description = description;
                            planItem.amount = amount;
                            planItem.validity = validity;

                            planItems.add(planItem);
                        }

                        ArrayList<PlanItem> sorted = new ArrayList<>();

                        PlanCategory pcat = new PlanCategory();
                        pcat.key = category;
                        pcat.plans = planItems;

                        // A category is added only after all of its plans parse, so a malformed
                        // plan drops its whole category; categories parsed before it remain.
                        planCategories.add(pcat);

                    }

                }
                else
                {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            }
            catch (JSONException e)
            {
                // On a parse failure the categories collected so far still get tabs and pages
                // below.
                e.printStackTrace();
            }


            for (int i = 0; i < planCategories.size(); i++)
            {
                PlanCategory pcat = planCategories.get(i);
                TabLayout.Tab item = tabLayout.newTab();
                String key = pcat.key;
                // Set the tab text and refresh its view
                item.setText(key);
                // The second argument selects a tab only when the layout is still empty, so the
                // first category starts selected.
                tabLayout.addTab(item, tabLayout.getTabCount() == 0);
            }


            FragmentManager fm = getSupportFragmentManager();
            // The page count comes from the tabs just added, so pages and tabs line up with
            // planCategories in the same order.
            int count = tabLayout.getTabCount();
            PlanPagerAdapter pagerAdapter = new PlanPagerAdapter(fm, count, planCategories);
            viewPager.setAdapter(pagerAdapter);
            // This keeps the selected tab in step with swipes; the tab listener below handles the
            // other direction.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            TabSelectedListener tabListener = new TabSelectedListener(this, 0);
            tabLayout.addOnTabSelectedListener(tabListener);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_plans);


        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);



        Intent intent = getIntent();
        // All three extras must be present; if any is missing, no request is sent and no tabs
        // appear.
        if (intent.hasExtra("OperatorID") && intent.hasExtra("CircleID") && intent.hasExtra("MobileNumber"))
        {
            operatorId = intent.getStringExtra("OperatorID");
            circleId = intent.getStringExtra("CircleID");
            String mobileNumber = intent.getStringExtra("MobileNumber");


            HashMap<String, String> params = new HashMap<>();
            // Each value is encrypted before sending, under the keys "operator", "circle" and
            // "number".
            params.put("operator", AppUtils.encrypt(operatorId));
            params.put("circle", AppUtils.encrypt(circleId));
            params.put("number", AppUtils.encrypt(mobileNumber));

            String url = ApiUrls.GET_PLANS;
            new ApiRequest(this, this, url, params, this, true).execute();
        }
    }
}
