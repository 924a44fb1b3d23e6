/*
 * Banking dashboard with two tile grids, one for money transfer (DMT) and one for AEPS. Each grid
 * is built and shown only when NotificationItem.findCashbackShown reports its entry in the static
 * HomeActivity.serviceStatus list. onCreate records which section the caller asked for. Every
 * onResume rebuilds both grids, hides the section that was not asked for, starts a profile load
 * and sends the dashboard request with requestState set to PENDING. onResponse builds the carousel
 * only on the first successful reply, then shows one wallet balance and records aeps_login_status.
 * refresh copies the current user's name, display ID and photo from AppUtils.currentUser.
 * serviceStatus is carried across recreation through the saved-state bundle.
 */
package com.dalrorex.banking;

import adapters.ScratchImageTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.measurement.ButtonStyler;

import com.dalrorex.HomeActivity;
import com.dalrorex.R;
import com.jama.carouselview.CarouselView;

import androidx.appcompat.app.AppCompatActivity;

import profile.ProfileDataLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.handlers.LinePathHandler;

import listeners.MenuItemClickListener;
import app.callback.ServiceRequestConfig;

import adapters.DialogButtonListener;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.Refreshable;
import app.core.AppUtils;
import app.core.NotificationItem;
import app.core.SettingsItem;
import app.core.ApiUrls;

public class MoneyTransferAEPS  extends AppCompatActivity implements Refreshable, ApiResponseListener {

    public TextView walletBalanceView;
    public CarouselView carouselView;
    public TextView memberNameView,displayIDView;
    public ScrollView contentLayout;

    public CardView dmtLayout , aepsLayout;

    public GridLayout dmtGridlayout , aepsGridLayout;
    public ImageView memberPhotoView;
    /**
     * isSlider becomes true in onCreate and is cleared only at the end of a successful onResponse.
     * Although onResume sends a dashboard request on every resume, the carousel is built once per
     * instance, unless a later key lookup throws and leaves the flag set for the next reply.
     */
    public Boolean isSlider = false , aeps_login_status = false;
    public Integer requestState = 0;
    public final Integer PENDING = 1;

    /**
     * Only one of these is read from the intent. When an "isDMT" extra exists, any "isAEPS" extra
     * is ignored.
     */
    public Boolean isDMT = false , isAEPS = false;

    // Shows the dialog telling the member that KYC is not verified yet
    public static void showKycDialog(MoneyTransferAEPS activity) {
        // The dialog is built with two buttons: the positive one gets a DialogButtonListener
        // created with this activity and 29, and the negative one gets a LinePathHandler created
        // with 6.
        dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder dialogBuilder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(activity);
        dialogBuilder.setTitle(activity.getResources().getString(R.string.kyc_not_verified));
        dialogBuilder.setMessage(activity.getResources().getString(R.string.kyc_not_verified_msg));
        dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.upload_kyc),
                R.drawable.ic_baseline_check_30, new DialogButtonListener(activity, 29));
        dialogBuilder.setNegativeButton(activity.getResources().getString(R.string.cancel),
                R.drawable.ic_baseline_close_24, new LinePathHandler(6));
        dialogBuilder.build().show();
    }

    // OnCreate method

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_money_transfer_aeps);

        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        isSlider = true;

        contentLayout = (ScrollView) findViewById(R.id.activated_layout);

        Intent intent = getIntent();
        if(intent.hasExtra("isDMT")){
            isDMT = intent.getBooleanExtra("isDMT", false);
        }
        else if(intent.hasExtra("isAEPS")){
            isAEPS = intent.getBooleanExtra("isAEPS", false);
        }

    }

    // Restore Instance methods

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance
        HomeActivity.serviceStatus = (ArrayList) savedInstanceState.getSerializable("SERVICE_STATUS");
    }

    // OnResume method

    public void onResume() {
        super.onResume();

        contentLayout.setVisibility(View.VISIBLE);

        walletBalanceView = (TextView) findViewById(R.id.tvDMTWalletBalance);
        carouselView = (CarouselView) findViewById(R.id.carouselView);
        memberNameView = (TextView) findViewById(R.id.tvMemberName);

        memberPhotoView = (ImageView) findViewById(R.id.ivPhoto);

        dmtLayout = (CardView) findViewById(R.id.dmt_layout);
        aepsLayout = (CardView) findViewById(R.id.aeps_layout);

        displayIDView = (TextView) findViewById(R.id.tvDisplayID);

        TextView cardLabelView = (TextView) findViewById(R.id.tvDMTWalletLabel);

        dmtGridlayout = (GridLayout) findViewById(R.id.glDMT);

        aepsGridLayout = findViewById(R.id.glAEPS);

        // The entry 9 in serviceStatus decides whether the DMT section is built. When it is
        // absent, the card is hidden.
        if (NotificationItem.findCashbackShown(9, HomeActivity.serviceStatus)) {
            dmtLayout.setVisibility(View.VISIBLE);

            try {
                final ArrayList<SettingsItem> menu = new ArrayList<>();

                menu.add(new SettingsItem(R.drawable.ic_money_transfer, getResources().getString(R.string.money_transfer)));
                menu.add(new SettingsItem(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
                menu.add(new SettingsItem(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));
                menu.add(new SettingsItem(R.drawable.ic_dispute, getResources().getString(R.string.raise_dispute_summary)));

                // onResume runs each time the screen comes back to the foreground, so without
                // clearing, every return would append another four tiles.
                dmtGridlayout.removeAllViews();

                if (menu.size() > 0) {

                    for (int i = 0; i < menu.size(); i++) {

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View v = inflater.inflate(R.layout.gridlayout_item_1, null);

                        ImageView menuIcon = (ImageView) v.findViewById(R.id.imageView);
                        TextView menuTitle = (TextView) v.findViewById(R.id.textView);


                        final SettingsItem menuItem = menu.get(i);

                        menuIcon.setImageResource(menuItem.icon);
                        menuTitle.setText(menuItem.title);

                        // The third argument is 0 for DMT tiles and 1 for AEPS tiles, and it is
                        // the only thing that distinguishes the two listeners for items with the
                        // same title, such as transaction history.
                        v.setOnClickListener(new MenuItemClickListener(this, menuItem, 0));

                        ButtonStyler.applyStyle(v);

                        // A width of 0 with a column weight of 1 shares the row width equally
                        // among the tiles. The margins are raw pixels.
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        params.leftMargin = 5;
                        params.rightMargin = 5;
                        params.width = 0;

                        dmtGridlayout.addView(v, params);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }else{
            dmtLayout.setVisibility(View.GONE);
        }


        // The entry 16 in serviceStatus decides whether the AEPS section is built.
        if (NotificationItem.findCashbackShown(16, HomeActivity.serviceStatus)) {
            aepsLayout.setVisibility(View.VISIBLE);

            try {
                final ArrayList<SettingsItem> menu = new ArrayList<>();

                menu.add(new SettingsItem(R.drawable.aeps, getResources().getString(R.string.aeps)));
                menu.add(new SettingsItem(R.drawable.ic_outline_swap_vertical_circle_24, getResources().getString(R.string.main_wallet_settlement)));
                menu.add(new SettingsItem(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
                menu.add(new SettingsItem(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));

                aepsGridLayout.removeAllViews();

                if (menu.size() > 0) {

                    for (int i = 0; i < menu.size(); i++) {

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View v = inflater.inflate(R.layout.gridlayout_item_1, null);

                        ImageView menuIcon = (ImageView) v.findViewById(R.id.imageView);
                        TextView menuTitle = (TextView) v.findViewById(R.id.textView);

                        final SettingsItem menuItem = menu.get(i);

                        menuIcon.setImageResource(menuItem.icon);
                        menuTitle.setText(menuItem.title);

                        // The AEPS tile is matched by its localized title, and only its icon is
                        // widened to 300 pixels.
                        if(menuItem.title.equals(getResources().getString(R.string.aeps))) {
                            menuIcon.getLayoutParams().width = 300;
                        }

                        v.setOnClickListener(new MenuItemClickListener(this, menuItem, 1));

                        ButtonStyler.applyStyle(v);

                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        params.leftMargin = 5;
                        params.rightMargin = 5;
                        params.width = 0;

                        aepsGridLayout.addView(v, params);
                    }
                }

            }catch(Exception ex){
                ex.printStackTrace();
            }

        }else{
            aepsLayout.setVisibility(View.GONE);
        }

        new ProfileDataLoader(this, this, MoneyTransferAEPS.this, false).load();



        // This runs after both grids are built, so the caller's choice hides the other section
        // even when its service is enabled. With neither flag set, the service status alone
        // decides visibility.
        if(isDMT){
            aepsLayout.setVisibility(View.GONE);
        }else if(isAEPS){
            dmtLayout.setVisibility(View.GONE);
        }

        // This is set before sending so that onResponse accepts the reply.
        requestState = PENDING;
        ApiRequest mApiRequest = new ApiRequest(this, this, ApiUrls.BANKING_DASHBOARD,new HashMap<String, String>(),this, false);
        mApiRequest.send();
    }

    // onSaveInstance Called

    public void onSaveInstanceState(Bundle savedInstanceState) {

        // The list is stored before calling super so that it is part of the bundle the framework
        // saves.
        savedInstanceState.putSerializable("SERVICE_STATUS",  HomeActivity.serviceStatus);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void refresh(){
        memberNameView.setText(AppUtils.currentUser.firstName+" "+AppUtils.currentUser.lastName);
        displayIDView.setText(AppUtils.currentUser.displayId);
        // A photo made only of whitespace counts as empty, and no image task is started for it.
        if(!AppUtils.currentUser.photo.trim().equals("")) {
            new ScratchImageTask(MoneyTransferAEPS.this, 6).execute(ApiUrls.IMAGE_URL + AppUtils.currentUser.photo);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9999 with RESULT_OK reloads the profile, and it does so with the last
        // flag true, unlike the false used in onResume.
        if(requestCode == 9999){
            if (resultCode == RESULT_OK) {
                new ProfileDataLoader(this, this, MoneyTransferAEPS.this, true).load();
            }
        }
    }

    // Handle a click on the app bar back arrow.
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return super.onSupportNavigateUp();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if(!isError) {
            if(requestState.compareTo(PENDING)==0){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")){
                        JSONObject dataObject = jsonObject.getJSONObject("data");

                        if(isSlider){
                            JSONArray slider_path = dataObject.getJSONArray("slider");
                            final ArrayList<String> pathList = new ArrayList<String>();
                            for(int i=0;i<slider_path.length();i++){
                                JSONObject obj = slider_path.getJSONObject(i);
                                pathList.add(obj.getString("slider_image"));
                            }

                            // An empty "slider" array leaves the carousel unconfigured, but
                            // isSlider is still cleared below.
                            if(pathList.size() > 0) {
                                carouselView.setSize(pathList.size());
                                carouselView.setCarouselViewListener(new ServiceRequestConfig(6, this, pathList));
                                carouselView.show();
                            }
                        }

                        // The "dmt_balance" key is read only when the caller asked for DMT. Every
                        // other case, including when neither flag was set, reads "aeps_balance".
                        String dmt_balance = dataObject.getString(isDMT? "dmt_balance" : "aeps_balance");
                        BigDecimal retVal;

                        // A balance that does not parse becomes zero. For example, "abc" shows "₹
                        // 0.00", "1234.5" shows "₹ 1234.50", and HALF_UP turns "10.005" into "₹
                        // 10.01".
                        try {
                            retVal = new BigDecimal(dmt_balance);
                        } catch (Exception ex) {
                            retVal = BigDecimal.ZERO;
                        }

                        String value = "\u20b9 " + retVal.setScale(2, RoundingMode.HALF_UP);

                        walletBalanceView.setText(value);

                        // Only the string "1" means logged in. A missing key throws before
                        // isSlider is cleared.
                        aeps_login_status = dataObject.getString("aeps_login_status").equals("1");

                        isSlider = false;
                    }else {
                        // Any status other than "1" shows the server's message and leaves isSlider
                        // unchanged.
                        AppUtils.showToast(this,jsonObject.getString("message"));
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }
}
