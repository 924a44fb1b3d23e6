package com.dalrorex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrorex.Backend;
import com.dalrorex.EnterPIN;
import com.dalrorex.HomeActivity;
import com.dalrorex.R;
import com.dalrorex.reports.MyEarning;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import app.core.AppUtils;

/** Mobile prepaid recharge as a retailer does it from the home screen's service list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobileRechargeTest {
    static {
        Backend.get();
    }

    @Before
    public void logIn() throws Exception {
        signIn();
    }

    /** The retailer's stored login, on a device with an id (EnterPIN sends it). */
    static void signIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // EnterPIN sends the device id, so pin it to a fixed value for every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        Backend.storeLogin(app, Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
    }

    /** The home screen, as ProfileDataLoader opens it after a stored login; taps the service named and returns its screen. */
    static Activity openService(String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity home = Backend.launch(new Intent(app, HomeActivity.class).putExtra("IsNotification", false));
        // Only Prepaid and DTH sit on the recharge grid; every other name is searched on the
        // bill-payment grid.
        GridLayout grid = home.findViewById(name.equals("Prepaid") || name.equals("DTH") ? R.id.glRecharge : R.id.glBillPayment);
        // Array holder because the lambda can only capture effectively final locals.
        View[] tile = new View[1];
        // Tiles appear only after the services load, so poll for the label.
        assertTrue("home shows no " + name + " tile", Backend.idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView label = grid.getChildAt(i).findViewById(R.id.textView);
                if (label.getText().toString().equals(name)) {
                    tile[0] = grid.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 20000));
        tile[0].performClick();
        // The tap only records the intent; the screen is launched here by hand.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        return Backend.launch(next);
    }

    /** The screen the activity started (its intent must name the class), launched. */
    static Activity next(Activity from, Class<?> expected) throws Exception {
        Intent intent;
        do { // started activities are recorded app-wide: pass over other screens' permission requests
            // Null after 20000 ms means nothing was started; the assert reports which screen
            // opened none.
            intent = Backend.awaitNextStarted(from, 20000);
            assertNotNull(from.getClass().getSimpleName() + " opened no screen", intent);
        } while (intent.getComponent() == null);
        // Compare by class name so a wrong screen fails here, not at the cast in the caller.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Backend.launch(intent);
    }

    /** Hands the result a finished child screen set back to the screen that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        // A child that has not finished has no final result code.
        assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
        // Robolectric finds the request code from the intent the parent started, so pass the
        // child's own intent back.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void enterPin(Activity confirm) throws Exception {
        EnterPIN pin = (EnterPIN) next(confirm, EnterPIN.class);
        // The PIN screen must be started in recharge mode.
        assertTrue(pin.getIntent().getBooleanExtra("isRecharge", false));
        pin.pinView.setText("1234");
        // Four digits end PIN entry. The wait's outcome is checked by returnResult's finishing
        // assert.
        Backend.idleUntil(pin::isFinishing, 20000);
        returnResult(confirm, pin);
    }

    static BigDecimal walletBalance() throws Exception {
        String token = AppUtils.decrypt(RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0)
                .getString("authorization_token", ""));
        // Parse the balance as a decimal string so differences are exact: 299 − 8.97 gives 290.03
        // with no float rounding.
        return new BigDecimal(Backend.post("wallet_balance", new JSONObject(), token).getString("balance"));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills the prepaid screen: the number looks up operator and circle, then the operator's details. */
    static MobilePrepaid prepaidFor(String number) throws Exception {
        MobilePrepaid prepaid = (MobilePrepaid) openService("Prepaid");
        // The number is typed only after the operator list has loaded.
        assertTrue(Backend.idleUntil(() -> !prepaid.operatorList.isEmpty(), 20000));
        prepaid.mobileNumberInput.setText(number);
        // The plan button appears once operator details for the number are shown.
        assertTrue("operator details not shown", Backend.idleUntil(() -> prepaid.viewPlanButton.getVisibility() == View.VISIBLE, 20000));
        return prepaid;
    }

    /** Proceeds on a recharge screen, confirms on its confirm screen, enters the PIN: the screen that then opens. */
    static Activity pay(Activity screen, View proceed, Class<?> confirmScreen) throws Exception {
        proceed.performClick();
        Activity confirm = next(screen, confirmScreen);
        confirm.findViewById(R.id.btnConfirm).performClick();
        enterPin(confirm);
        // Confirm finishes after the PIN; its result is what makes the recharge screen start
        // RechargeResponse.
        Backend.idleUntil(confirm::isFinishing, 20000);
        returnResult(screen, confirm);
        return next(screen, RechargeResponse.class);
    }

    /** Picks the plan of that amount on the plans screen the button opens. */
    static void pickPlan(Activity screen, View viewPlan, String amount) throws Exception {
        viewPlan.performClick();
        Activity plans = next(screen, MobilePlansActivity.class);
        ListView[] list = new ListView[1];
        // find() returns only a shown list, and the lambda stores it for the loop below.
        assertTrue("no plans shown", Backend.idleUntil(() -> (list[0] = find(plans.getWindow().getDecorView(), ListView.class)) != null
                && list[0].getAdapter().getCount() > 0, 20000));
        // If no row has the amount, nothing is clicked and returnResult fails because the plans
        // screen is still open.
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            View row = list[0].getAdapter().getView(i, null, list[0]);
            if (((TextView) row.findViewById(R.id.tvPlanAmount)).getText().toString().equals(amount)) {
                row.performClick();
                break;
            }
        }
        returnResult(screen, plans);
    }

    /** On the list screen the tap started, taps the row showing the text and hands its result back. */
    static void pickRow(Activity screen, Class<?> listScreen, String text) throws Exception {
        Activity picker = next(screen, listScreen);
        AbsListView[] list = new AbsListView[1];
        assertTrue("no rows shown", Backend.idleUntil(() -> (list[0] = find(picker.getWindow().getDecorView(), AbsListView.class)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getCount() > 0, 20000));
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            View row = list[0].getAdapter().getView(i, null, list[0]);
            // Substring match, since a row may show more text than the one sought.
            if (BillPaymentTest.rowText(row).contains(text)) {
                row.performClick();
                break;
            }
        }
        returnResult(screen, picker);
    }

    /** The backend's newest transaction for the number, as the transaction history gives it. */
    static JSONObject transaction(String number) throws Exception {
        String token = AppUtils.decrypt(RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0)
                .getString("authorization_token", ""));
        // Row 0 is taken as the newest; an empty data array throws a JSONException.
        return Backend.post("transaction_history", new JSONObject().put("number", number), token).getJSONArray("data").getJSONObject(0);
    }

    /** The screen the activity started, if any, without waiting. */
    static Intent startedScreen(Activity from) {
        Intent intent;
        // Unlike next(), this does not wait: it skips intents without a component and gives null
        // when none is left.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    @Test
    public void prepaidRechargeWithAPlanDebitsTheWalletAndShowsSuccess() throws Exception {
        BigDecimal before = walletBalance();
        MobilePrepaid prepaid = prepaidFor("9876543210");
        assertEquals("Airtel", prepaid.operatorInput.getText().toString());
        assertEquals("Maharashtra", prepaid.circleInput.getText().toString());
        pickPlan(prepaid, prepaid.viewPlanButton, "299");
        assertEquals("299", prepaid.amountInput.getText().toString());

        Activity response = pay(prepaid, prepaid.proceedButton, MobilePrepaidConfirm.class);
        assertEquals("Success", text(response, R.id.tvStatus));
        assertEquals("9876543210", text(response, R.id.tvNumber));
        assertEquals("299.00", text(response, R.id.tvAmount));
        assertTrue(text(response, R.id.tvTransactionID).startsWith("TXN"));
        // 299 debited, the retailer's 3% Airtel commission (8.97) credited back
        assertEquals(new BigDecimal("290.03"), before.subtract(walletBalance()));
    }

    @Test
    public void missingNumberOrAmountIsRefusedBeforeAnyRequest() throws Exception {
        BigDecimal before = walletBalance();
        MobilePrepaid prepaid = (MobilePrepaid) openService("Prepaid");
        Backend.idleUntil(() -> !prepaid.operatorList.isEmpty(), 20000);
        prepaid.proceedButton.performClick();
        assertEquals(prepaid.getString(R.string.please_enter_mobile_number), String.valueOf(prepaid.mobileNumberInput.getError()));

        prepaid.mobileNumberInput.setText("9876543210");
        Backend.idleUntil(() -> prepaid.viewPlanButton.getVisibility() == View.VISIBLE, 20000);
        prepaid.proceedButton.performClick();
        assertEquals(prepaid.getString(R.string.please_enter_amount), String.valueOf(prepaid.amountInput.getError()));
        // Validation must stop before the confirm screen opens.
        assertNull(startedScreen(prepaid));

        prepaid.amountInput.setText("50");
        prepaid.proceedButton.performClick();
        MobilePrepaidConfirm confirm = (MobilePrepaidConfirm) next(prepaid, MobilePrepaidConfirm.class);
        // Clearing the amount on the confirm screen tests its own check, separate from the prepaid
        // screen's.
        confirm.amountInput.setText("");
        confirm.confirmButton.performClick();
        assertEquals(prepaid.getString(R.string.please_enter_amount), String.valueOf(confirm.amountInput.getError()));
        assertNull("asked for the PIN without an amount", startedScreen(confirm));
        assertEquals(before, walletBalance());
    }

    @Test
    public void rechargeTheOperatorFailsIsShownAsFailedAndNotDebited() throws Exception {
        BigDecimal before = walletBalance();
        MobilePrepaid prepaid = prepaidFor("9876500099");
        prepaid.amountInput.setText("100");
        Activity response = pay(prepaid, prepaid.proceedButton, MobilePrepaidConfirm.class);
        assertEquals("Failed", text(response, R.id.tvStatus));
        assertEquals("Recharge failed at operator", text(response, R.id.tvMessage));
        assertEquals(before, walletBalance());

        // and earns nothing: the profit report of that number totals no commission
        MyEarning earning = (MyEarning) Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MyEarning.class));
        Backend.idleUntil(() -> earning.earningList.getAdapter() != null);
        // Searching replaces the adapter, so keep the old one to detect the change.
        Object all = earning.earningList.getAdapter();
        earning.numberInput.setText("9876500099");
        earning.searchButton.performClick();
        Backend.idleUntil(() -> earning.earningList.getAdapter() != all);
        assertTrue(earning.earningList.getAdapter().getCount() > 0);
        assertTrue(earning.totalCommissionView.getText().toString(), earning.totalCommissionView.getText().toString().endsWith("₹ 0.00"));
    }

    @Test
    public void aPromocodeBelowItsMinimumIsRefused() throws Exception {
        MobilePrepaid prepaid = prepaidFor("9876543210");
        // 20 is below the 100 minimum of the first promocode.
        prepaid.amountInput.setText("20");
        prepaid.proceedButton.performClick();
        MobilePrepaidConfirm confirm = (MobilePrepaidConfirm) next(prepaid, MobilePrepaidConfirm.class);
        confirm.applyPromoText.performClick();
        SelectPromocode promocodes = (SelectPromocode) next(confirm, SelectPromocode.class);
        ListView list = promocodes.listView;
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).performClick(); // FIRST50, for recharges of 100 or more
        Backend.idleUntil(() -> "Minimum amount for this promocode is 100".equals(ShadowToast.getTextOfLatestToast()));
        // A refused promocode leaves the picker open.
        assertFalse(promocodes.isFinishing());
    }

    @Test
    public void unknownNumberIsRechargedWithTheOperatorAndCirclePicked() throws Exception {
        MobilePrepaid prepaid = (MobilePrepaid) openService("Prepaid");
        // Both operator and circle lists must be loaded before the pickers are used.
        assertTrue(Backend.idleUntil(() -> !prepaid.operatorList.isEmpty() && !prepaid.dataList.isEmpty(), 20000));
        prepaid.mobileNumberInput.setText("9123456789");
        assertTrue(Backend.idleUntil(() -> "Operator details not found for this number".equals(ShadowToast.getTextOfLatestToast()), 20000));
        prepaid.amountInput.setText("30");
        prepaid.proceedButton.performClick();
        // The operator is checked before the circle, so each missing choice is refused in turn.
        assertEquals(prepaid.getString(R.string.please_select_operator), ShadowToast.getTextOfLatestToast());
        prepaid.operatorInput.performClick();
        pickRow(prepaid, SelectOperator.class, "Jio");
        prepaid.proceedButton.performClick();
        assertEquals(prepaid.getString(R.string.please_select_circle), ShadowToast.getTextOfLatestToast());
        // Neither refusal may open the confirm screen.
        assertNull("confirm opened without an operator and circle", startedScreen(prepaid));

        prepaid.circleInput.performClick();
        pickRow(prepaid, SelectCircle.class, "Karnataka");
        assertEquals("Karnataka", prepaid.circleInput.getText().toString());
        Activity response = pay(prepaid, prepaid.proceedButton, MobilePrepaidConfirm.class);
        assertEquals("Success", text(response, R.id.tvStatus));
        JSONObject recharge = transaction("9123456789");
        assertEquals("Jio", recharge.getString("operator_name"));
        assertEquals("Karnataka", recharge.getString("circle_name"));
    }

    @Test
    public void planSheetOfTheOperatorOpensItsPicture() throws Exception {
        MobilePrepaid prepaid = prepaidFor("7012345678");
        assertEquals("Jio", prepaid.operatorInput.getText().toString());
        // Android starts the manifest's content providers (Picasso's among them) with the app; Robolectric starts none
        ProviderInfo picasso = prepaid.getPackageManager().resolveContentProvider(prepaid.getPackageName() + ".com.squareup.picasso", 0);
        // Register the provider under the authority the manifest gives it, loading its class by
        // name.
        Robolectric.setupContentProvider(Class.forName(picasso.name).asSubclass(ContentProvider.class), picasso.authority);
        prepaid.planSheetButton.performClick();
        PlanSheet sheet = (PlanSheet) next(prepaid, PlanSheet.class);
        assertEquals("jio_plans.png", sheet.getIntent().getStringExtra("PlanImage"));
    }

    /**
     * Depth-first search returning the first shown match; views that are not shown, or that sit
     * under a hidden parent, are skipped.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
