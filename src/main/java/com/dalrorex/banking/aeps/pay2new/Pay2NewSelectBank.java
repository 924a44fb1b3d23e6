/*
 * Shows a searchable list of banks passed in as a serializable ArrayList under the BankList extra.
 * onCreate reads that list into banks and renders it through showBanks. The search view gets a
 * click listener and a query-text listener, both given this activity.
 */
package com.dalrorex.banking.aeps.pay2new;

import adapters.ActionClickListener;
import adapters.FilterQueryListener;
import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

//Banks
public class Pay2NewSelectBank extends AppCompatActivity {
    /**
     * Starts as an empty list in onCreate and is replaced by the passed list when present. It is
     * raw-typed, so element types are not checked here.
     */
    public ArrayList banks;

    public SearchView searchView;
    public ListView bankList;
    public RelativeLayout emptyView;

    /**
     * Each call replaces the list's adapter and attaches emptyView, which shows when arrayList is
     * empty.
     */
    public void showBanks(ArrayList arrayList) {
        MultiItemAdapter multiItemAdapter = new MultiItemAdapter(Pay2NewSelectBank.this, Pay2NewSelectBank.this, arrayList, 28);
        bankList.setAdapter(multiItemAdapter);
        bankList.setEmptyView(emptyView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  //Used to Initializes the activity.
        setContentView(R.layout.activity_pay2_new_select_bank);  //Used to set xml file for this page.

        //Initialize Bank List
        banks = new ArrayList();

        //Setup ToolBar
        getSupportActionBar().setTitle(R.string.select_bank);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Declaration
        searchView = (SearchView) findViewById(R.id.txtSearch);
        bankList = (ListView) findViewById(R.id.lvBank);
        emptyView = findViewById(R.id.empty_view);

        //Search View Clicked
        searchView.setOnClickListener(new ActionClickListener(Pay2NewSelectBank.this, 27));

        //Get Passed Data
        Intent intent = getIntent();

        //Get All Bank List
        if (intent.hasExtra("BankList")) {
            // Without this extra, no adapter is ever set and banks stays empty.
            banks = (ArrayList) intent.getSerializableExtra("BankList");
            showBanks(banks);
        }

        // Registered last, after banks has been filled.
        searchView.setOnQueryTextListener(new FilterQueryListener(this, 11));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); //Used to go back to previous activity.
        return super.onSupportNavigateUp();
    }
}
