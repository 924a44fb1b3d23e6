/*
 * Shows the user's DTH wrong-recharge reports as a paged list. onCreate asks for the total count;
 * its reply stores totalItemCount and calls requestList. Each list reply is appended to one
 * ListSection inside a MultiViewAdapter, and loadedItemCount tracks the rows shown and serves as
 * the offset of the next page. The shared currentRequest field tells onResponse which reply it
 * holds, and the PagingHelper attached to the adapter is told when a page is done and when every
 * row is loaded. A shimmer placeholder covers the list until the first reply.
 */
package com.dalrorex.home;

import adapters.PagingHelper;
import adapters.DeferredAction;
import adapters.WrongRechargeAdapter;
import adapters.WrongRechargeItem;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import com.dalrorex.R;
import com.dalrorex.views.EmptyRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import mva2.adapter.ListSection;
import mva2.adapter.MultiViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

public class DTHWrongRechargeList extends AppCompatActivity implements ApiResponseListener {
    public EmptyRecyclerView recyclerView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerView;

    public MultiViewAdapter adapter;
    /**
     * Single section holding every loaded row; it is replaced on the first page and appended to
     * afterwards.
     */
    public ListSection itemList = new ListSection();
    public PagingHelper pagingHelper;

    public Integer currentRequest = 0;
    public final Integer REQUEST_COUNT = 1;
    public final Integer REQUEST_LIST = 2;

    /**
     * Rows shown so far; while it is 0 the next list reply builds the adapter from scratch.
     */
    public int loadedItemCount = 0;
    /**
     * Server-reported total; paging is marked finished once loadedItemCount reaches it.
     */
    public int totalItemCount = 0;

    @Override
    public final boolean onSupportNavigateUp(){
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            if (currentRequest.compareTo(REQUEST_COUNT) == 0) {
                int count = 0;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String countStr = jsonObject.getString("count");

                    // A count that is missing or not an integer leaves the total at 0, and the
                    // list is still requested.
                    try {
                        count = Integer.parseInt(countStr);
                    } catch (Exception ignored) {}

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                totalItemCount = count;

                // request list
                requestList();

            } else if (currentRequest.compareTo(REQUEST_LIST) == 0) {
                ArrayList<WrongRechargeItem> wrongRechargeItemArrayList = new ArrayList<>();

                try {
                    // The list reply is a bare JSON array, unlike the count reply, which is an
                    // object.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String id = jsonObject.getString("id");
                        String operator_id = jsonObject.getString("operator_id");
                        String operatorIcon = jsonObject.getString("icon");
                        String correctNumber = jsonObject.getString("correct_number");
                        String status = jsonObject.getString("status");
                        String refNo = jsonObject.getString("ref_no");
                        String message = jsonObject.getString("description");
                        String adminMessage = jsonObject.getString("admin_remark");
                        String date = jsonObject.getString("created_at");
                        String incorrectNumber = jsonObject.getString("incorrect_number");

                        WrongRechargeItem wrongRechargeItem = new WrongRechargeItem();
                        wrongRechargeItem.operatorImage = operatorIcon;
                        wrongRechargeItem.rightNumber = correctNumber;
                        wrongRechargeItem.status = status;
                        wrongRechargeItem.referenceNumber = refNo;
                        wrongRechargeItem.description = message;
                        wrongRechargeItem.remark = adminMessage;
                        wrongRechargeItem.date = date;
                        wrongRechargeItem.wrongNumber = incorrectNumber;

                        wrongRechargeItemArrayList.add(wrongRechargeItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The first page builds the adapter, layout manager, section, item binder and
                // paging helper; later pages only append to the existing section and mark the
                // current page loaded.
                if (loadedItemCount == 0) {
                    // create a new adapter
                    adapter = new MultiViewAdapter();
                    recyclerView.setAdapter(adapter);

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, 1, false);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(mLayoutManager);

                    // update items
                    itemList = new ListSection();
                    itemList.addAll(wrongRechargeItemArrayList);

                    WrongRechargeAdapter transactionAdapter = new WrongRechargeAdapter(this, this);
                    adapter.registerItemBinders(transactionAdapter);

                    adapter.addSection(itemList);
                    // The paging helper is created after the section is added and then attached to
                    // the adapter as its infinite-loading helper.
                    pagingHelper = new PagingHelper(this, recyclerView, 0);
                    adapter.setInfiniteLoadingHelper(pagingHelper);

                    // on adapter changed
                    adapter.registerAdapterDataObserver(new DeferredAction(this, 0));

                }
                else {
                    // update items
                    itemList.addAll(wrongRechargeItemArrayList);
                    // set is loading false
                    pagingHelper.markCurrentPageLoaded();
                    // update adapter
                    adapter.notifyDataSetChanged();

                }
                // get loaded item count
                loadedItemCount = itemList.size();

                //Shimmer visibility handling
                recyclerView.setVisibility(View.VISIBLE);
                // The equality check below ends paging: with a total of 25 and pages of 10 rows,
                // the loaded count runs 10, 20, 25 and only the last step matches.
                shimmerView.setVisibility(View.GONE);

                //If there is no more data in pages then assume it reached the last page
                if (loadedItemCount == totalItemCount)
                    pagingHelper.markAllPagesLoaded();
            }
        } else {
            // An error on either request ends the loading state and shows the empty view in place
            // of the shimmer.
            recyclerView.setVisibility(View.VISIBLE);
            shimmerView.setVisibility(View.GONE);
            recyclerView.setEmptyView(emptyView);
        }
    }

    /**
     * Uses loadedItemCount as the offset, so after 20 rows the next request asks for rows from 20
     * on; currentRequest is set first so the reply is read as a page.
     */
    public final void requestList() {
        // request list
        currentRequest = REQUEST_LIST;
        HashMap<String,String> body = new HashMap<>();
        body.put("offset", (AppUtils.encrypt(String.valueOf(loadedItemCount))));
        String URL = ApiUrls.DTH_WRONG_RECHARGE_LIST_URL;
        new ApiRequest(this, this, URL, body, this, false).execute();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthwrong_recharge_list);

        //Customize the toolbar
        getSupportActionBar().setTitle(R.string.dth_wrong_recharge);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView = findViewById(R.id.empty_view);
        shimmerView = findViewById(R.id.shimmerView);
        recyclerView = findViewById(R.id.rvHistory);
        // The empty view is registered before any data so the list shows it if no rows load.
        recyclerView.setEmptyView(emptyView);

        // Counters start from zero so the first list reply takes the branch that builds the
        // adapter.
        loadedItemCount = 0;
        totalItemCount = 0;

        shimmerView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // The count request goes first, and the first list request is sent only from its reply.
        currentRequest = REQUEST_COUNT;
        String URL = ApiUrls.DTH_WRONG_RECHARGE_COUNT_URL;
        new ApiRequest(this, this, URL, new HashMap<>(), this, false).execute();
    }
}
