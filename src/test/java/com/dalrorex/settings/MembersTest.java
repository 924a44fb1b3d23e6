package com.dalrorex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrorex.Backend;
import com.dalrorex.EnterPIN;
import com.dalrorex.HomeActivity;
import com.dalrorex.LoginTest;
import com.dalrorex.R;
import com.dalrorex.reports.MemberReport;
import com.dalrorex.reports.MemberTransactionHistory;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;

/** A distributor registers a retailer below him, finds him in the member report and adds funds to his wallet. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {
    static {
        // Runs once, when the class loads, before any test reaches the backend.
        Backend.get();
    }

    @Before
    public void logIn() throws Exception {
        // These tests run as the seeded distributor, not as the retailer.
        Backend.storeLogin(RuntimeEnvironment.getApplication(), "9876500001", "Dist@1234");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, LoginTest.DEVICE_ID);
    }

    /** Picks an entry of an AutoCompleteTextView's drop-down as a tap on it does (the drop-down's list is the parent). */
    static void pick(AutoCompleteTextView input, int position) {
        // The listener receives a real ListView as its parent, holding the input's adapter, just
        // as the drop-down gives it.
        ListView dropDown = new ListView(input.getContext());
        dropDown.setAdapter(input.getAdapter());
        // A false filter argument sets the text without filtering or reopening the drop-down.
        input.setText(String.valueOf(input.getAdapter().getItem(position)), false);
        input.getOnItemClickListener().onItemClick(dropDown, null, position, position);
    }

    /**
     * Joins the text of every TextView in the tree, each followed by a space; any other view adds
     * "".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Opens the fund transfer screen as the settings menu does and taps the member with this mobile number. */
    static FundTransfer transferTo(String mobile) throws Exception {
        FundTransfer transfer = (FundTransfer) Backend.launch(new Intent(RuntimeEnvironment.getApplication(), FundTransfer.class)
                .putExtra("is_credit", true).putExtra("is_debit", true).putExtra("is_dmt_wallet", false));
        ListView list = transfer.memberList;
        // Kept in an array so the lambda can write the row it found; the last matching row wins.
        int[] row = {-1};
        assertTrue("member not listed", Backend.idleUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                if (texts(list.getAdapter().getView(i, null, list)).contains(mobile)) row[0] = i;
            return row[0] >= 0;
        }, 20000));
        // Taps the found row, which opens FundTransferRequest.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
        return transfer;
    }

    /** The PIN screen the last submitted transfer request opened, or null. */
    static Intent pinAsked;

    /** Fills the transfer request the member list opened, submits it (with the PIN if asked) and hands its answer back to the list. */
    static FundTransferRequest submit(FundTransfer transfer, int funding, String amount) throws Exception {
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertNotNull(next);
        FundTransferRequest request = (FundTransferRequest) Backend.launch(next);
        pick(request.autoTxt, funding);
        request.amountTxt.setText(amount);
        request.submitBtn.performClick();
        // This is null when the request went ahead without a PIN screen.
        pinAsked = shadowOf(request).getNextStartedActivity();
        if (pinAsked != null) {
            EnterPIN pin = (EnterPIN) Backend.launch(pinAsked);
            LoginTest.typeOnKeyboard(pin, "1234");
            Backend.idleUntil(pin::isFinishing, 20000);
            // The PIN screen's result is handed back by hand so the request can go on.
            shadowOf(request).receiveResult(pinAsked, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        }
        // A refused request stays open, and then nothing is handed back to the list.
        if (Backend.idleUntil(request::isFinishing, 20000)) {
            shadowOf(transfer).receiveResult(next, shadowOf(request).getResultCode(), shadowOf(request).getResultIntent());
        }
        return request;
    }

    @Test
    public void registeredMemberIsListedAndReceivesAFundTransfer() throws Exception {
        // Ten digits built from the clock, with every 0 turned into 7; for example, 12340500
        // becomes "9812347577".
        String mobile = "98" + String.valueOf(System.nanoTime()).substring(0, 8).replace('0', '7');
        MemberRegistration registration = (MemberRegistration) Backend.launch(
                new Intent(RuntimeEnvironment.getApplication(), MemberRegistration.class)
                        .putExtra("MobileNumber", mobile).putExtra("EmailID", "r" + mobile + "@example.com"));
        // Gives the screen's loads time to settle before the account type is picked.
        Backend.idleUntil(() -> false, 500);
        // Entry 1 of the account types is Retailer.
        pick(registration.accountTypeView, 1);
        assertEquals("Retailer", registration.accountTypeView.getText().toString());
        Backend.idleUntil(() -> registration.packageList != null && !registration.packageList.isEmpty(), 20000);
        registration.packageField.performClick();
        AlertDialog packages = (AlertDialog) ShadowDialog.getLatestDialog();
        packages.getListView().performItemClick(null, 0, 0);
        assertEquals("Retailer Standard", registration.packageField.getText().toString());
        // Picking Retailer narrows the package list to that role's packages.
        assertEquals("only the retailer's packages are offered", 1, registration.packageList.size());
        registration.pincodeField.setText("411001");
        // Gives the pincode's lookup time to run before the rest of the form is filled.
        Backend.idleUntil(() -> false, 500);
        registration.firstNameField.setText("PRIYA");
        registration.lastNameField.setText("PATIL");
        registration.birthDateField.setText("15/08/1990");
        registration.addressField.setText("MG ROAD");
        registration.cityField.setText("PUNE");
        registration.talukaField.setText("HAVELI");
        registration.districtField.setText("PUNE");
        registration.stateField.setText("MAHARASHTRA");
        registration.registerButton.performClick();
        Backend.idleUntil(registration::isFinishing, 20000);
        assertEquals("Member registered successfully", ShadowToast.getTextOfLatestToast());

        Activity report = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MemberReport.class));
        ListView members = report.findViewById(R.id.lvMembers);
        assertTrue(Backend.idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() > 0, 20000));
        String listed = "";
        for (int i = 0; i < members.getAdapter().getCount(); i++) listed += texts(members.getAdapter().getView(i, null, members));
        assertTrue(listed, listed.contains(mobile) && listed.contains("PRIYA PATIL"));

        FundTransfer transfer = transferTo(mobile);
        // Funding entry 0 and an amount of 750; the list then shows it as 750.00.
        assertTrue(submit(transfer, 0, "750").isFinishing());
        assertEquals("Fund added successfully", ShadowToast.getTextOfLatestToast());
        assertTrue("balance not shown", Backend.idleUntil(() -> texts(transfer.memberList).contains("750.00"), 20000));
    }

    /** Taps the entry of the settings tab with this title; the screen it opens. */
    static Activity setting(Activity home, String title) throws Exception {
        ViewGroup grid = home.findViewById(R.id.glOtherServices);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (texts(grid.getChildAt(i)).contains(title)) grid.getChildAt(i).performClick();
        return Backend.launch(Backend.awaitNextStarted(home, 20000));
    }

    @Test
    public void aMasterDistributorSeesDownlinePackagesAndSetsADistributorsPackages() throws Exception {
        Backend.storeLogin(RuntimeEnvironment.getApplication(), "9876500005", "Mast@1234");
        Activity home = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("IsNotification", false));
        // The settings tab is built from the loaded user, so its type has to be in place first.
        Backend.idleUntil(() -> "4".equals(app.core.AppUtils.currentUser.userType)); // the tab reads the loaded user
        TextView name = home.findViewById(R.id.tvMemberName); // and the home answer
        Backend.idleUntil(() -> name.getText().toString().equals("VIJAY DESHMUKH"));
        ((BottomNavigationView) home.findViewById(R.id.custom_nav_view)).setSelectedItemId(R.id.navigation_settings);
        // The tiles are checked only once the one opened later, "Set packages", is shown.
        Backend.idleUntil(() -> home.findViewById(R.id.glOtherServices) != null && texts(home.findViewById(R.id.glOtherServices)).contains("Set packages"));
        DownlinePackages packages = (DownlinePackages) setting(home, "Downline packages");
        Backend.idleUntil(() -> packages.lvPackages.getAdapter() != null && packages.lvPackages.getAdapter().getCount() > 0);
        String offered = "";
        for (int i = 0; i < packages.lvPackages.getAdapter().getCount(); i++)
            offered += texts(packages.lvPackages.getAdapter().getView(i, null, packages.lvPackages));
        assertTrue(offered, offered.contains("Distributor Standard") && offered.contains("Customer Standard")
                && !offered.contains("Master Distributor"));

        MemberTransactionHistory members = (MemberTransactionHistory) setting(home, "Set packages");
        ListView list = members.membersList;
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first member row opens SetPackages.
        list.getAdapter().getView(0, null, list).performClick(); // RAMESH PATIL, the distributor
        SetPackages set = (SetPackages) Backend.launch(Backend.awaitNextStarted(members, 20000));
        Backend.idleUntil(() -> set.retailerPackages != null && !set.retailerPackages.isEmpty());
        set.retailerPackages.get(0).setSelected(true);
        set.customerPackages.get(0).setSelected(true);
        set.submitButton.performClick();
        Backend.idleUntil(set::isFinishing);
        assertEquals("Packages updated successfully", ShadowToast.getTextOfLatestToast());

        String token = app.core.AppUtils.decrypt(set.getSharedPreferences("login_pref", 0).getString("authorization_token", ""));
        // The packages stored for downline 101 after the two selections.
        assertEquals("[\"4\",\"2\",\"1\"]", Backend.post("downline_packages", new JSONObject().put("downline_id", "101"), token)
                .getJSONArray("data").toString());
        JSONArray report = Backend.post("member_report", new JSONObject(), token).getJSONArray("data");
        assertEquals("his own package stays a distributor's", "Distributor Standard", report.getJSONObject(0).getString("package_name"));
    }

    @Test
    public void deductingMoreThanTheMembersBalanceAndAnEmptyAmountAreRefused() throws Exception {
        // 9876543210 is the member both transfer tests use.
        FundTransfer transfer = transferTo("9876543210");
        // Funding entry 1 with an empty amount is refused at the field, before the balance check.
        FundTransferRequest request = submit(transfer, 1, "");
        assertEquals("Please enter amount.", String.valueOf(request.amountTxt.getError()));
        // The amount is larger than the member's balance, so it is refused with a toast.
        request.amountTxt.setText("99999999");
        request.submitBtn.performClick();
        assertEquals(request.getString(R.string.amount_should_be_less_than_or_equal_to_balance), ShadowToast.getTextOfLatestToast());
        Backend.idleUntil(() -> false, 300);
        // The request stays open after either refusal.
        assertTrue(!request.isFinishing());
    }

    @Test
    public void aFundTransferAsksThePinOnlyWhileItsAppSettingIsOn() throws Exception {
        // The first transfer runs while the PIN setting is still on, so EnterPIN must be opened.
        assertTrue(submit(transferTo("9876543210"), 0, "10").isFinishing());
        assertEquals(EnterPIN.class.getName(), pinAsked.getComponent().getClassName());
        assertEquals("Fund added successfully", ShadowToast.getTextOfLatestToast());

        AppSettings settings = (AppSettings) Backend.launch(new Intent(RuntimeEnvironment.getApplication(), AppSettings.class));
        // One tap turns the setting off; the next transfer then needs no PIN.
        settings.iftPinSwitch.performClick();
        assertTrue(submit(transferTo("9876543210"), 0, "10").isFinishing());
        assertNull(pinAsked);
        assertEquals("Fund added successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDistributorKeepsHisSettingsTilesAndIsSubscribedToHisRoleTopic() throws Exception {
        Activity home = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("IsNotification", false));
        TextView name = home.findViewById(R.id.tvMemberName);
        assertTrue("home answer not shown", Backend.idleUntil(() -> name.getText().toString().equals("RAMESH PATIL"), 20000));
        ((BottomNavigationView) home.findViewById(R.id.custom_nav_view)).setSelectedItemId(R.id.navigation_settings);
        assertTrue("no debit fund tile", Backend.idleUntil(() -> Backend.texts(home).contains(home.getString(R.string.add_debit_fund)), 20000));
        assertTrue(Backend.texts(home).contains(home.getString(R.string.member_registration)));
        // The field is read by reflection because it is not public.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        assertTrue(((Set<?>) topics.get(FirebaseMessaging.getInstance())).contains("DISTRIBUTOR"));
    }
}
