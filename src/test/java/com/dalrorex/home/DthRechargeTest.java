package com.dalrorex.home;

import static com.dalrorex.home.MobileRechargeTest.next;
import static com.dalrorex.home.MobileRechargeTest.openService;
import static com.dalrorex.home.MobileRechargeTest.pay;
import static com.dalrorex.home.MobileRechargeTest.pickPlan;
import static com.dalrorex.home.MobileRechargeTest.returnResult;
import static com.dalrorex.home.MobileRechargeTest.text;
import static com.dalrorex.home.MobileRechargeTest.walletBalance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrorex.Backend;
import com.dalrorex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** DTH recharge: home's DTH tile, the operator picked on SelectOperator, the Service screen, its plans and payment. */
@RunWith(RobolectricTestRunner.class)
public class DthRechargeTest {
    static {
        // Runs once when the class loads, before the @Before step and any test.
        Backend.get();
    }

    @Before
    public void logIn() throws Exception {
        MobileRechargeTest.signIn();
    }

    /** Service for the DTH operator (SelectOperator opens it itself when the service has one operator), parameters built. */
    static Service dthService() throws Exception {
        Activity operators = openService("DTH");
        Service service = (Service) next(operators, Service.class);
        // The parameter fields are built only after the operator's details arrive, and parameter()
        // indexes into this layout, so wait until it has children.
        assertTrue("no parameters shown", Backend.idleUntil(() -> service.parametersLayout.getChildCount() > 0, 20000));
        assertEquals("Tata Play", service.operatorNameText.getText().toString());
        return service;
    }

    static EditText parameter(Service service, String backendName) {
        return service.parametersLayout.getChildAt(service.indexOfParameterType(backendName)).findViewById(R.id.txtParameter);
    }

    static View button(Service service, int text) {
        // Matches on the shown label, so the lookup follows the string resource rather than a view
        // id.
        for (int i = 0; i < service.buttonGrid.getChildCount(); i++) {
            TextView button = service.buttonGrid.getChildAt(i).findViewById(R.id.button);
            if (button.getText().toString().equals(service.getString(text))) {
                return button;
            }
        }
        // A missing button fails the test here rather than as a NullPointerException at the click.
        throw new AssertionError("no button " + service.getString(text));
    }

    @Test
    public void dthRechargeWithAPlanDebitsTheWalletAndShowsSuccess() throws Exception {
        BigDecimal before = walletBalance();
        Service service = dthService();
        parameter(service, "number").setText("1234567890");
        pickPlan(service, button(service, R.string.view_plan), "153");
        assertEquals("153", parameter(service, "amount").getText().toString());

        Activity response = pay(service, service.proceedButton, ServiceConfirm.class);
        assertEquals("Success", text(response, R.id.tvStatus));
        assertEquals("1234567890", text(response, R.id.tvNumber));
        // The screen shows the amount with two decimals: 153 becomes "153.00".
        assertEquals("153.00", text(response, R.id.tvAmount));
        // 153 debited, the retailer's 2.5% Tata Play commission (3.83) credited back
        assertEquals(new BigDecimal("149.17"), before.subtract(walletBalance()));
    }

    @Test
    public void mobileToDthIdFillsTheSubscriberIdOfTheRegisteredMobile() throws Exception {
        Service service = dthService();
        assertTrue(button(service, R.string.heavy_refresh).isShown());
        button(service, R.string.mobile_number_to_dth_id).performClick();
        MobileToDTHID lookup = (MobileToDTHID) next(service, MobileToDTHID.class);
        // Wait for exactly one operator, so row 0 is the only one there is to pick.
        assertTrue(Backend.idleUntil(() -> lookup.operatorGrid.getAdapter() != null && lookup.operatorGrid.getAdapter().getCount() == 1, 20000));
        lookup.operatorGrid.getAdapter().getView(0, null, lookup.operatorGrid).performClick();
        lookup.mobileField.setText("9876543210");
        lookup.proceedButton.performClick();
        // Until the lookup answers, the latest dialog may be a different one, so wait for the one
        // holding tvCustomerNumber.
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomerNumber) != null, 20000));
        Dialog found = ShadowDialog.getLatestDialog();
        assertEquals("1234567890", ((TextView) found.findViewById(R.id.tvCustomerNumber)).getText().toString());
        found.findViewById(R.id.btnProceed).performClick();
        // Proceed on the dialog finishes the lookup; its result goes back to Service, which fills
        // in the number.
        returnResult(service, lookup);
        // The number may be filled after the fields are rebuilt, so wait for both conditions.
        assertTrue(Backend.idleUntil(() -> service.parametersLayout.getChildCount() > 0
                && parameter(service, "number").getText().toString().equals("1234567890"), 20000));
    }

    @Test
    public void tooLittleBalanceIsRefusedWithTheBackendsMessage() throws Exception {
        BigDecimal before = walletBalance();
        Service service = dthService();
        parameter(service, "number").setText("1234567890");
        // An amount the backend refuses for want of balance; the wallet must stay unchanged.
        parameter(service, "amount").setText("10000");
        Activity response = pay(service, service.proceedButton, ServiceConfirm.class);
        assertEquals("Insufficient wallet balance", text(response, R.id.tvMessage));
        assertEquals(before, walletBalance());
    }
}
