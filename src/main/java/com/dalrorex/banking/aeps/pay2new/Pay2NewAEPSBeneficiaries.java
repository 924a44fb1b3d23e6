/*
 * Shows the current user's saved beneficiaries in a list with a search box and an add button.
 * loadBeneficiaries posts the encrypted mobile number and sets the load state. onResponse parses
 * the reply into Beneficiary objects, and showBeneficiaries binds them to the list, with the empty
 * view as fallback. onActivityResult reloads the list when a child screen reports success, for
 * example the add-beneficiary screen, which sets RESULT_OK after an add.
 */
package com.dalrorex.banking.aeps.pay2new;

import adapters.FilterQueryListener;
import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.dalrorex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.aeps.BeneficiariesClickListener;

import v3.Beneficiary;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

public class Pay2NewAEPSBeneficiaries extends AppCompatActivity implements ApiResponseListener
{
/*=========== Static members ======================================*/

    public static final int STATE_NONE = 0;

/*=========== Variable declaration =================================*/

    public SearchView searchView;
    public ListView beneficiaryList;
    public FloatingActionButton addButton;
    public RelativeLayout emptyView;

    public ArrayList beneficiaries = new ArrayList();
    /**
     * Starts at STATE_NONE, so a reply that arrives before loadBeneficiaries has run is ignored.
     * stateLoad is the only state acted on.
     */
    public Integer state = STATE_NONE;
    public final Integer stateLoad = 2;

    /*=========== Entry point of activity ==============================*/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_aepsbeneficiaries);
        getSupportActionBar().setTitle(R.string.beneficiaries);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        searchView = (SearchView) findViewById(R.id.txtSearch);
        beneficiaryList = (ListView) findViewById(R.id.lvBeneficiaries);
        addButton = (FloatingActionButton) findViewById(R.id.fabAdd);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        // The search view and the add button share one listener type, told apart by the index
        // passed in.
        searchView.setOnClickListener(new BeneficiariesClickListener(this, 0));
        addButton.setOnClickListener(new BeneficiariesClickListener(this, 1));
        searchView.setOnQueryTextListener(new FilterQueryListener(this, 10));
        loadBeneficiaries();
    }

/*=========== Overriden methods ====================================*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 together with RESULT_OK triggers a reload; cancelled or failed
        // results keep the current list.
        if(requestCode == 1111 && resultCode == RESULT_OK)
            loadBeneficiaries();
    }

    public void loadBeneficiaries()
    {
        HashMap params = new HashMap();
        String url = ApiUrls.beneficiaryListUrl;
        // The user's mobile number is the only parameter, and it is encrypted like every other
        // request field.
        params.put("mobile_number", AppUtils.encrypt(AppUtils.currentUser.mobileNumber));
        state = stateLoad;
        ApiRequest request = new ApiRequest(this, this, url, params, this, true);
        request.send();

    }

    @Override
    public void onResponse(String response, boolean isError)
    {
        if(!isError)
        {
            if(state.compareTo(stateLoad) == 0)
            {
                // The list is replaced before parsing. A status other than "1" or a malformed
                // reply therefore shows the empty view instead of stale entries, and no message is
                // shown in those cases. Each item needs all six keys. A missing key throws, but
                // the entries parsed before it are still shown.
                beneficiaries = new ArrayList();
                JSONObject json;
                try
                {
                    json = new JSONObject(response);
                    if(json.getString("status").equals("1"))
                    {
                        JSONArray jsonArray = json.getJSONArray("data");
                        for(int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String ahn = jsonObject.getString("account_holder_name");
                            String f = jsonObject.getString("ifsc");
                            String an = jsonObject.getString("account_number");
                            String bank = jsonObject.getString("bank");
                            String iv = jsonObject.getString("is_verified");
                            Beneficiary beneficiary = new Beneficiary();
                            beneficiary.id = id;
                            beneficiary.name = ahn;
                            beneficiary.accountNumber = an;
                            beneficiary.ifsc = f;
                            beneficiary.bank = bank;
                            // verified keeps the server's is_verified text unchanged.
                            beneficiary.verified = iv;
                            beneficiaries.add(beneficiary);
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                showBeneficiaries(beneficiaries);
            }
        }
    }

    public void showBeneficiaries(ArrayList beneficiaries)
    {
        // A new adapter is built on each call, and the empty view shows whenever the list has no
        // items.
        MultiItemAdapter adapter = new MultiItemAdapter(this, this, beneficiaries);
        beneficiaryList.setAdapter(adapter);
        beneficiaryList.setEmptyView(emptyView);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
