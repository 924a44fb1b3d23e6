/*
 * Loads the wallet balance and then, once per created view, the home data: customer details, a
 * scrolling news ticker, an optional popup image, the service tiles and a slider carousel.
 * onResume sends the balance request, and onResponse dispatches on requestState. The balance
 * branch chains the home request while shouldLoadBalance is true; onCreateView sets that flag and
 * the home branch clears it. The home branch rebuilds the shared HomeActivity.serviceStatus and
 * activeServices lists, which populateServiceGrids filters into three grids, and stores the user
 * and notifications in AppUtils. launchService routes a tapped service to its activity.
 */
package com.dalrorex.ui;

import adapters.ImageLoadTask;
import adapters.ScratchImageTask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.measurement.ButtonStyler;


import com.dalrorex.HomeActivity;
import com.dalrorex.R;
import com.dalrorex.banking.MoneyTransferAEPS;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.dalrorex.home.MobilePrepaid;
import com.dalrorex.home.SelectOperator;
import com.dalrorex.home.SelectState;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jama.carouselview.CarouselView;

import app.clicks.HomeActionClickListener;
import app.clicks.HomeMenuClickListener;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import profile.ProfileDataLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.fragment.app.Fragment;

import app.callback.ServiceRequestConfig;

import app.handlers.MultiTypeHandler;

import app.core.AppUtils;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.LargePayload;
import app.core.NotificationItem;
import app.core.Refreshable;
import app.core.TextImageGetter;
import app.core.User;

import network.ApiRequest;

public class HomeFragment extends Fragment implements ApiResponseListener, Refreshable {

    /**
     * Set in onAttach and cleared in onDetach; onResponse and refresh treat null as detached and
     * do nothing.
     */
    public Context context;

    /**
     * Names the outstanding request, and onResponse reads it to choose how to parse the reply, so
     * it must be set before each ApiRequest is sent. It holds only one state, so the balance and
     * home requests are sent one after the other.
     */
    public Integer requestState = 0;
    public final Integer stateHome = 1;
    public final Integer stateBalance = 2;

    public TextView newsText;
    public TextView memberNameText;
    public TextView walletBalanceText;
    public GridLayout rechargeGrid, financialServicesGrid, billPaymentGrid;
    public LinearLayout addMoneyLayout;
    public LinearLayout transactionHistoryLayout;
    public LinearLayout transactionReportLayout;
    public LinearLayout walletToWalletLayout;
    public ShimmerFrameLayout shimmerLayout, shimmerLayout2;
    /**
     * True from onCreateView until a home reply is handled, so the home request is chained only
     * after a balance reply for each new view.
     */
    public Boolean shouldLoadBalance = false;

    /**
     * Holds LargePayload items for the alert_type "1" notifications; it is rebuilt on each home
     * reply and shared through AppUtils.notifications.
     */
    public ArrayList notifications = new ArrayList();

    public CarouselView carousel;

    public CardView rechargeCard, billPaymentCard, financialServicesCard;


    /**
     * Keeps the attach context so asynchronous callbacks can tell whether the fragment is still
     * attached.
     */
    @Override
    public final void onAttach(Context cntxt) {
        super.onAttach(cntxt);
        context = cntxt;
    }

    // Opens the screen that belongs to the tapped service
    public static void launchService(HomeFragment th, NotificationItem classInitializer) {
        // Types are checked in a fixed order and the first match wins; anything matching none of
        // the five opens SelectOperator. The two MoneyTransferAEPS branches differ only in the
        // boolean extra they pass, and the Pay2NewAEPSBeneficiaries branch passes no item.
        if(InputUtils.isServiceType(1, classInitializer.notificationId)) {
            Intent i = new Intent(th.requireContext(), MobilePrepaid.class);
            i.putExtra("ServiceStatus", classInitializer);
            th.startActivity(i);
        } else if(InputUtils.isServiceType(6, classInitializer.notificationId)) {
            Intent i = new Intent(th.requireContext(), SelectState.class);
            i.putExtra("ServiceStatus", classInitializer);
            th.startActivity(i);
        } else if(InputUtils.isServiceType(9, classInitializer.notificationId)) {
            Intent i = new Intent(th.requireContext(), MoneyTransferAEPS.class);
            i.putExtra("isDMT", true);
            th.startActivity(i);
        } else if(InputUtils.isServiceType(16, classInitializer.notificationId)) {
            Intent i = new Intent(th.requireContext(), MoneyTransferAEPS.class);
            i.putExtra("isAEPS", true);
            th.startActivity(i);
        } else if(InputUtils.isServiceType(32, classInitializer.notificationId)) {
            Intent i = new Intent(th.requireContext(), Pay2NewAEPSBeneficiaries.class);
            th.startActivity(i);
        } else {
            Intent i = new Intent(th.requireContext(), SelectOperator.class);
            i.putExtra("ServiceStatus", classInitializer);
            th.startActivity(i);
        }
    }

    /**
     * Binds views and click handlers only; data is fetched later from onResume, and setting
     * shouldLoadBalance here makes each new view load home data once.
     */
    @Override
    public final View onCreateView(LayoutInflater n, ViewGroup cnts, Bundle savedInstanceState) {
        View vw = n.inflate(R.layout.fragment_home, cnts, false);

        shouldLoadBalance = true;

        memberNameText = vw.findViewById(R.id.tvMemberName);
        addMoneyLayout = vw.findViewById(R.id.add_money_layout);
        transactionHistoryLayout = vw.findViewById(R.id.transaction_history_layout);
        walletToWalletLayout = vw.findViewById(R.id.wallet_to_wallet_layout);
        rechargeGrid = vw.findViewById(R.id.glRecharge);
        carousel = vw.findViewById(R.id.carouselView);
        newsText = vw.findViewById(R.id.tvNews);
        walletBalanceText = vw.findViewById(R.id.tvWalletBalance);
        shimmerLayout = vw.findViewById(R.id.shimmer_layout);
        billPaymentGrid = vw.findViewById(R.id.glBillPayment);
        shimmerLayout2 = vw.findViewById(R.id.shimmer_layout_1);
        transactionReportLayout = vw.findViewById(R.id.transaction_report_layout);
        rechargeCard = vw.findViewById(R.id.cvRecharge);
        billPaymentCard = vw.findViewById(R.id.cvBillPayment);
        financialServicesCard = vw.findViewById(R.id.cvFinancialServices);
        financialServicesGrid = vw.findViewById(R.id.glFinancialServices);

        // Stays hidden until populateServiceGrids finds at least one financial service to show.
        financialServicesCard.setVisibility(View.GONE);

        // All menu entries share one listener class and are told apart by the index passed with
        // this.
        addMoneyLayout.setOnClickListener(new HomeMenuClickListener(this, 0));
        transactionHistoryLayout.setOnClickListener(new HomeMenuClickListener(this, 1));
        transactionReportLayout.setOnClickListener(new HomeMenuClickListener(this, 2));
        newsText.setOnClickListener(new HomeMenuClickListener(this, 3));
        // The selected state is what lets a marquee TextView scroll, so the news ticker can
        // animate.
        newsText.setSelected(true);
        walletToWalletLayout.setOnClickListener(new HomeMenuClickListener(this, 4));
        ButtonStyler.style(newsText, addMoneyLayout, transactionHistoryLayout, transactionReportLayout, walletToWalletLayout);

        return vw;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Runs on every return to the screen, so the balance refreshes each time, while the home
     * request follows only while shouldLoadBalance is still set.
     */
    @Override
    public final void onResume() {
        super.onResume();

        HashMap postData = new HashMap<>();
        requestState = stateBalance;

        // The post body is empty; the reply comes back through onResponse on this fragment.
        ApiRequest obj = new ApiRequest(requireContext(), requireActivity(), ApiUrls.balanceUrl, postData, HomeFragment.this, false);
        obj.send();
    }


    /**
     * Builds three grids from HomeActivity.serviceStatus, keeping items whose cashbackShown is
     * true, whose notificationId is in HomeActivity.activeServices and whose timestamp is "1", "2"
     * or "3" for recharge, bill payment and financial services. Each grid is cleared first, so
     * repeated calls do not duplicate tiles. Any exception stops the rest of the build and is only
     * printed.
     */
    public final void populateServiceGrids() {
        try {
            rechargeGrid.removeAllViews();
            for (Object serviceItem : HomeActivity.serviceStatus) {
                NotificationItem ns = (NotificationItem) serviceItem;
                // Example: an item with timestamp "2" lands only in the bill payment grid, and an
                // item with timestamp "1" that is absent from activeServices is skipped even when
                // cashbackShown is true.
                if (ns.cashbackShown && ns.timestamp.equals("1") && HomeActivity.activeServices.contains(ns.notificationId)) {
                    View gridView = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imgIcon = gridView.findViewById(R.id.imageView);
                    TextView txtServiceName = gridView.findViewById(R.id.textView);

                    // The icon URL is serviceImageBase followed by the item's title field.
                    AppUtils.loadImage(requireContext(), imgIcon, ApiUrls.serviceImageBase + ns.title);
                    txtServiceName.setText(ns.message);
                    // The last argument tells the listener which grid the tile came from: 0 here,
                    // 1 for bill payment and 2 for financial services.
                    gridView.setOnClickListener(new HomeActionClickListener(this, ns, 0));

                    ButtonStyler.style(gridView);

                    // A zero width with a column weight of 1 makes the columns share the grid
                    // width equally, so tiles fill the card evenly.
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    params.width = 0;
                    rechargeGrid.addView(gridView, params);

                }
            }

            // An empty grid hides its whole card.
            if (rechargeGrid.getChildCount() == 0) {
                rechargeCard.setVisibility(View.GONE);
            }

            billPaymentGrid.removeAllViews();
            for (Object serviceItem : HomeActivity.serviceStatus) {
                NotificationItem ns = (NotificationItem) serviceItem;
                if (ns.cashbackShown && ns.timestamp.equals("2") && HomeActivity.activeServices.contains(ns.notificationId)) {
                    View gridView = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imgIcon = gridView.findViewById(R.id.imageView);
                    TextView txtServiceName = gridView.findViewById(R.id.textView);

                    AppUtils.loadImage(requireContext(), imgIcon, ApiUrls.serviceImageBase + ns.title);
                    txtServiceName.setText(ns.message);
                    gridView.setOnClickListener(new HomeActionClickListener(this, ns, 1));

                    ButtonStyler.style(gridView);

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    params.width = 0;
                    billPaymentGrid.addView(gridView, params);

                }
            }

            if (billPaymentGrid.getChildCount() == 0) {
                billPaymentCard.setVisibility(View.GONE);
            }

            financialServicesGrid.removeAllViews();
            for (Object serviceItem : HomeActivity.serviceStatus) {
                NotificationItem ns = (NotificationItem) serviceItem;
                if (ns.cashbackShown && ns.timestamp.equals("3") && HomeActivity.activeServices.contains(ns.notificationId)) {
                    View gridView = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imgIcon = gridView.findViewById(R.id.imageView);
                    TextView txtServiceName = gridView.findViewById(R.id.textView);

                    AppUtils.loadImage(requireContext(), imgIcon, ApiUrls.serviceImageBase + ns.title);
                    txtServiceName.setText(ns.message);
                    gridView.setOnClickListener(new HomeActionClickListener(this, ns, 2));

                    ButtonStyler.style(gridView);

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    params.width = 0;
                    financialServicesGrid.addView(gridView, params);

                }
            }

            // Unlike the other two cards, this one is also made visible again when tiles exist,
            // undoing the GONE it was given in onCreateView.
            if (financialServicesGrid.getChildCount() == 0) {
                financialServicesCard.setVisibility(View.GONE);
            } else {
                financialServicesCard.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply of whichever request requestState names. A failed request or a detached
     * fragment returns at once. In the balance case this also skips the chained home request,
     * which is then tried again on the next onResume because shouldLoadBalance stays true.
     */
    @Override
    public final void onResponse(String apiResponse, boolean failed) {
        if (failed || context == null) {
            return;
        }
        if (requestState.compareTo(stateHome) == 0) {
            // Swaps the shimmer placeholders for the real grids before parsing, so even a
            // non-success reply removes the loading state.
            rechargeGrid.setVisibility(View.VISIBLE);
            billPaymentGrid.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout2.setVisibility(View.GONE);
            try {
                // Reset before parsing so old and new services never mix; if the reply is not a
                // success, the list is left empty.
                HomeActivity.serviceStatus = new ArrayList();

                JSONObject response = new JSONObject(apiResponse);

                // Any status other than "1" shows the server message and skips all parsing below.
                if (!response.getString("status").equals("1")) {
                    String msg = response.getString("message");
                    AppUtils.showToast(getContext(), msg);
                } else {
                    JSONObject data = response.getJSONObject("data");

                    if (data.has("customer_details")) {
                        JSONObject customerDetails = data.getJSONObject("customer_details");
                        User userDetails = new User();

                        userDetails.firstName = customerDetails.getString("first_name");
                        userDetails.lastName = customerDetails.getString("last_name");
                        userDetails.displayId = customerDetails.getString("customer_display_id");
                        userDetails.mobile = customerDetails.getString("mobile");
                        userDetails.customerType = customerDetails.getString("customer_type");
                        // userType and roleId both take the customer_type value.
                        userDetails.userType = userDetails.roleId = userDetails.customerType;
                        // email and business_name are optional; without them the User fields keep
                        // their defaults.
                        if (customerDetails.has("email")) {
                            userDetails.email = customerDetails.getString("email");
                        }
                        if (customerDetails.has("business_name")) {
                            userDetails.businessName = customerDetails.getString("business_name");
                        }

                        AppUtils.currentUser = userDetails;
                        // Pass the customer id and name to the user tracker
                        FirebaseCrashlytics.getInstance().setUserId(AppUtils.currentUser.displayId);
                        String customerName = AppUtils.currentUser.firstName + " " + AppUtils.currentUser.lastName;
                        FirebaseCrashlytics.getInstance().log(customerName);
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppUtils.currentUser.displayId);
                        String role = AppUtils.getRoleName(AppUtils.currentUser);

                        // Subscribes to a messaging topic named after the user's role, so pushes
                        // sent to that role reach this device.
                        FirebaseMessaging.getInstance().subscribeToTopic(role)
                                .addOnCompleteListener(new MultiTypeHandler(19));
                        memberNameText.setText(AppUtils.currentUser.firstName + " " + AppUtils.currentUser.lastName);

                        JSONArray notificationArray = data.getJSONArray("notifications");
                        notifications = new ArrayList();
                        String html_code = "";
                        String url = "";

                        // alert_type "1" entries feed the ticker. For other entries only the last
                        // one's html_code and url are kept for the popup, and url keeps an earlier
                        // value if the later entry has no "url" key.
                        for (int i = 0; i < notificationArray.length(); i++) {
                            JSONObject ns = notificationArray.getJSONObject(i);

                            if (ns.getString("alert_type").equals("1")) {
                                LargePayload o = new LargePayload();
                                o.htmlCode = ns.getString("html_code");
                                notifications.add(o);
                            } else {
                                html_code = ns.getString("html_code");
                                if (ns.has("url")) {
                                    url = ns.getString("url");
                                }
                            }
                        }

                        AppUtils.notifications = notifications;
                        String notificationHtml = "";
                        // Joins the ticker entries with five tabs between them and none at the
                        // ends; entries A and B become A, five tabs, B.
                        for (int i = 0; i < AppUtils.notifications.size(); i++) {

                            if (!notificationHtml.equals("")) {
                                notificationHtml += "\t\t\t\t\t";
                            }
                            notificationHtml += ((LargePayload) AppUtils.notifications.get(i)).htmlCode;
                        }

                        try {
                            Context ps = requireContext();
                            TextImageGetter imageGetter = new TextImageGetter(ps, newsText);
                            CharSequence htmlSpan;
                            // From API 24 the flags overload is used, and older devices fall back
                            // to the older overload. TextImageGetter supplies images for img tags
                            // in the ticker HTML.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                htmlSpan = Html.fromHtml(notificationHtml, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                            } else {
                                htmlSpan = Html.fromHtml(notificationHtml, imageGetter, null);
                            }

                            newsText.setText(htmlSpan);

                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                        // The popup is considered only when HomeActivity.initialized is set, and
                        // only if a non-alert notification supplied html_code.
                        if (HomeActivity.initialized) {
                            SharedPreferences sp = requireContext().getSharedPreferences("image_pref", android.content.Context.MODE_PRIVATE);
                            // When the preference is stored, its value decides, so a stored false
                            // suppresses the popup.
                            if (sp.contains("show_image")) {
                                if (sp.getBoolean("show_image", false) && !html_code.equals("")) {
                                    // The popup image URL is popupImageBase plus html_code, and
                                    // the url from the same notification is handed to the task.
                                    new ImageLoadTask(this, url, 2).execute(new String[]{ApiUrls.popupImageBase + html_code});
                                }
                            } else {
                                // Always show popup if preference doesn't exist (default to showing it)
                                if (!html_code.equals("")) {
                                    new ImageLoadTask(this, url, 2).execute(new String[]{ApiUrls.popupImageBase + html_code});
                                }
                            }
                        }

                        // Each service is added whatever its status; filtering happens later in
                        // populateServiceGrids.
                        JSONArray services = data.getJSONArray("services");
                        for (int i = 0; i < services.length(); i++) {
                            JSONObject service = services.getJSONObject(i);

                            NotificationItem ns = new NotificationItem(
                                    service.getString("service"),
                                    service.getString("status").equals("1"),
                                    service.getString("service_id"),
                                    service.getString("image"),
                                    service.getString("type")
                            );
                            service.getString("direct_recharge_status").equals("1");

                            HomeActivity.serviceStatus.add(ns);
                        }

                        // The list is replaced rather than cleared, then filled with the ids that
                        // populateServiceGrids matches against each item's notificationId.
                        HomeActivity.activeServices = new ArrayList();

                        JSONArray activeServices = data.getJSONArray("active_services");

                        for (int i = 0 ; i < activeServices.length(); i++) {
                            HomeActivity.activeServices.add(activeServices.getString(i));
                        }

                        // Runs before the Refer & Earn entry is appended, and that entry's empty
                        // timestamp matches no grid anyway.
                        populateServiceGrids();

                        // A missing refer_earn object throws and only skips this entry; the
                        // sliders below still load.
                        try {

                            Boolean active = data.getJSONObject("refer_earn").getString("status").equals("1");

                            NotificationItem ns = new NotificationItem();

                            // cashbackShown carries the refer_earn status, and the empty id, title
                            // and timestamp keep this entry out of every grid.
                            ns.message = "Refer & Earn";
                            ns.cashbackShown = active;
                            ns.notificationId = "";
                            ns.title = "";
                            ns.timestamp = "";

                            HomeActivity.serviceStatus.add(ns);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A missing sliders array is caught here and leaves the carousel
                        // untouched.
                        try {
                            JSONArray slider = data.getJSONArray("sliders");

                            ArrayList images = new ArrayList();

                            for (int j = 0; j < slider.length(); j++) {
                                JSONObject sliderImage = slider.getJSONObject(j);
                                images.add(sliderImage.getString("slider_image"));
                            }

                            // With no images the carousel is neither sized nor shown.
                            if (images.size() > 0) {
                                carousel.setSize(images.size());
                                // The listener receives the image list to bind each carousel page
                                // from it.
                                carousel.setCarouselViewListener(new ServiceRequestConfig(6, this, images));
                                carousel.show();
                            }

                            AppUtils.currentUser = userDetails;
                            FirebaseCrashlytics.getInstance().setUserId(AppUtils.currentUser.displayId);
                            String customerName2 = AppUtils.currentUser.firstName + " " + AppUtils.currentUser.lastName;
                            FirebaseCrashlytics.getInstance().log(customerName2);

                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (final JSONException e) {
                e.printStackTrace();
            }

            // Runs even when parsing failed, so the options menu refresh, the profile load and the
            // shouldLoadBalance reset follow every delivered home reply.
            requireActivity().invalidateOptionsMenu();
            ProfileDataLoader pl = new ProfileDataLoader(requireContext(), requireActivity(), this, true);
            pl.load();
            // Stops later balance replies from requesting home data again for this view.
            shouldLoadBalance = false;
        } else if (requestState.compareTo(stateBalance) == 0) {
            try {
                JSONObject response = new JSONObject(apiResponse);

                if (!response.getString("status").equals("1")) {
                    String msg = response.getString("message");
                    AppUtils.showToast(requireContext(), msg);
                } else {
                    // A missing balance key lands in the JSONException handler, and the home
                    // request below is still chained.
                    String balance = response.getString("balance");

                    BigDecimal balBig;

                    // An unparseable balance shows as zero instead of stopping the update.
                    try {
                        balBig = new BigDecimal(balance);
                    } catch(Exception e) {
                        balBig = BigDecimal.ZERO;
                    }

                    // Rounds to two decimals, half up, and prints without an exponent: "1234.5"
                    // becomes "1234.50", "10.005" becomes "10.01", "1E+3" becomes "1000.00" and
                    // "abc" becomes "0.00".
                    balance = balBig.setScale(2, RoundingMode.HALF_UP).toPlainString();

                    walletBalanceText.setText(balance);
                }

            } catch (final JSONException e) {
                e.printStackTrace();
            }

            // Reached whatever the balance status was, so a non-success balance reply still
            // triggers the first home load.
            if (shouldLoadBalance) {
                HashMap postData = new HashMap<>();
                // The state switches before sending so that the reply is parsed by the home
                // branch.
                requestState = stateHome;

                // The grids hide and the shimmers show while the home request is in flight, and
                // the home branch reverses this.
                rechargeGrid.setVisibility(View.GONE);
                billPaymentGrid.setVisibility(View.GONE);
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout2.setVisibility(View.VISIBLE);

                ApiRequest obj = new ApiRequest(requireContext(), requireActivity(), ApiUrls.homeUrl, postData, HomeFragment.this, false);
                obj.send();
            }
        }
    }

    /**
     * Starts a ScratchImageTask on the user image URL only while attached and when the current
     * user's imagePath is not blank; a blank path leaves the image as it is.
     */
    @Override
    public final void refresh() {
        if (context != null && !AppUtils.currentUser.imagePath.trim().equals("")) {
            new ScratchImageTask(this, 3).execute(new String[]{ApiUrls.userImageBase + AppUtils.currentUser.imagePath});
        }
    }
}
