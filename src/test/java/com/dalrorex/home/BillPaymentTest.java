package com.dalrorex.home;

import static com.dalrorex.home.DthRechargeTest.button;
import static com.dalrorex.home.DthRechargeTest.parameter;
import static com.dalrorex.home.MobileRechargeTest.next;
import static com.dalrorex.home.MobileRechargeTest.openService;
import static com.dalrorex.home.MobileRechargeTest.pay;
import static com.dalrorex.home.MobileRechargeTest.pickRow;
import static com.dalrorex.home.MobileRechargeTest.startedScreen;
import static com.dalrorex.home.MobileRechargeTest.text;
import static com.dalrorex.home.MobileRechargeTest.transaction;
import static com.dalrorex.home.MobileRechargeTest.walletBalance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrorex.Backend;
import com.dalrorex.R;
import com.dalrorex.reports.TransactionHistory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Electricity bill payment: home's tile, the state, the biller, the fetched bill, its confirmation and payment. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {
    static {
        Backend.get();
    }

    @Before
    public void logIn() throws Exception {
        MobileRechargeTest.signIn();
    }

    /** Service for the state's electricity biller (SelectOperator opens it itself for a single biller). */
    static Service billerService(String state, String biller) throws Exception {
        SelectState states = (SelectState) openService("Electricity");
        ListView list = states.listView;
        // States load asynchronously, so this waits for at least one row.
        assertTrue("no states shown", Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        // This clicks the first row containing the state's name. If no row matches, nothing is
        // clicked and the next screen check fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (rowText(row).contains(state)) {
                row.performClick();
                break;
            }
        }
        Service service = (Service) next(next(states, SelectOperator.class), Service.class);
        assertTrue("no parameters shown", Backend.idleUntil(() -> service.parametersLayout.getChildCount() > 0, 20000));
        assertEquals(biller, service.operatorNameText.getText().toString());
        return service;
    }

    /**
     * Texts are joined without separators, so a match can span two views.
     */
    static String rowText(View row) {
        StringBuilder out = new StringBuilder();
        if (row instanceof TextView) {
            out.append(((TextView) row).getText());
        } else if (row instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
                out.append(rowText(((android.view.ViewGroup) row).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void fetchedBillIsPaidFromTheWallet() throws Exception {
        BigDecimal before = walletBalance();
        Service service = billerService("Maharashtra", "MSEDCL");
        assertEquals("the amount comes from the bill only", View.GONE, service.proceedButton.getVisibility());
        parameter(service, "number").setText("170010012345");
        parameter(service, "bu").performClick();
        pickRow(service, SelectBillingUnit.class, "PUNE RASTAPETH");
        // Picking the unit by name fills its code, 4607. The payment stores that code as
        // optional1.
        assertEquals("4607", parameter(service, "bu").getText().toString());

        Activity response = pay(service, button(service, R.string.view_bill), ServiceConfirm.class);
        assertEquals("Success", text(response, R.id.tvStatus));
        assertEquals("170010012345", text(response, R.id.tvNumber));
        // The response shows the bill alone. The wallet debit adds the flat surcharge: 1240 + 5 =
        // 1245.
        assertEquals("1240.00", text(response, R.id.tvAmount));
        // the bill and the biller's flat 5 surcharge
        assertEquals(new BigDecimal("1245.00"), before.subtract(walletBalance()));
        assertEquals("4607", transaction("170010012345").getString("optional1"));

        // its receipt, opened with the transaction from the history, downloads as a picture
        TransactionHistory history = (TransactionHistory) Backend.launch(new Intent(response, TransactionHistory.class));
        history.numberInput.setText("170010012345");
        history.findViewById(R.id.btnSearch).performClick();
        ListView list = history.transactionList;
        assertTrue(Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        // Earlier screen starts are cleared so the next call returns the one opened by the row
        // click.
        shadowOf(history).clearNextStartedActivities();
        list.getAdapter().getView(0, null, list).performClick();
        Intent details = shadowOf(history).getNextStartedActivity();
        // The receipt is opened with the extras the history row sent.
        BillPaymentReceipt receipt = (BillPaymentReceipt) Backend.launch(new Intent(response, BillPaymentReceipt.class).putExtras(details));
        assertEquals("170010012345", text(receipt, R.id.tvConsumerNumber));
        shadowOf(receipt).clickMenuItem(R.id.miDownloadReceipt);
        // the picture is of the layout holding the receipt (the PDF around it needs a native PdfDocument Robolectric lacks)
        assertNotNull(receipt.receiptLayout.findViewById(R.id.tvConsumerNumber));
        assertTrue(receipt.receiptBitmap.getWidth() > 0 && receipt.receiptBitmap.getHeight() > 0);

        // the paid bill is no longer due
        Service again = billerService("Maharashtra", "MSEDCL");
        parameter(again, "number").setText("170010012345");
        parameter(again, "bu").performClick();
        pickRow(again, SelectBillingUnit.class, "PUNE RASTAPETH");
        button(again, R.string.view_bill).performClick();
        assertTrue(Backend.idleUntil(() -> "No bill due for this number".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertNull(startedScreen(again));
    }

    @Test
    public void gujaratOffersGujaratsBiller() throws Exception {
        billerService("Gujarat", "UGVCL");
    }

    /** Service for a bill service with one operator, parameters built. */
    static Service singleOperatorService(String name) throws Exception {
        Service service = (Service) next(openService(name), Service.class);
        assertTrue("no parameters shown", Backend.idleUntil(() -> service.parametersLayout.getChildCount() > 0, 20000));
        return service;
    }

    @Test
    public void setTopBoxWithItsPackageIsBookedAtThePackagePrice() throws Exception {
        BigDecimal before = walletBalance();
        Service service = singleOperatorService("DTH Booking");
        parameter(service, "number").setText("9876500010");
        parameter(service, "stb").performClick();
        pickRow(service, SelectSetTopBox.class, "Tata Play HD Box");
        assertTrue(Backend.idleUntil(() -> !service.packageList.isEmpty(), 20000));
        parameter(service, "package").performClick();
        pickRow(service, SelectDTHBoxPackage.class, "Hindi Smart HD");
        // The amount is taken from the picked package's price, not typed in.
        assertEquals("1650", parameter(service, "amount").getText().toString());

        Activity response = pay(service, service.proceedButton, ServiceConfirm.class);
        assertEquals("Success", text(response, R.id.tvStatus));
        JSONObject booking = transaction("9876500010");
        assertEquals("Tata Play HD Box", booking.getString("optional1"));
        assertEquals("Hindi Smart HD", booking.getString("optional2"));
        assertEquals(new BigDecimal("1650.00"), before.subtract(walletBalance()));
    }

    @Test
    public void ottPlanIsPaidAtThePlanPrice() throws Exception {
        Service service = singleOperatorService("OTT");
        parameter(service, "number").setText("9876500011");
        parameter(service, "plan").performClick();
        pickRow(service, SelectOTTPlan.class, "TPBINGE");
        // The amount is taken from the picked plan's price.
        assertEquals("59", parameter(service, "amount").getText().toString());

        Activity response = pay(service, service.proceedButton, ServiceConfirm.class);
        assertEquals("59.00", text(response, R.id.tvAmount));
        assertEquals("1", transaction("9876500011").getString("optional1"));
    }

    @Test
    public void noNumberBillingUnitOrBillDueOpensNoConfirmation() throws Exception {
        Service service = billerService("Maharashtra", "MSEDCL");
        View viewBill = button(service, R.string.view_bill);
        viewBill.performClick();
        // The number is checked before the billing unit, so its error comes first.
        assertEquals("Please enter Consumer Number.", String.valueOf(parameter(service, "number").getError()));

        parameter(service, "number").setText("999999999999");
        viewBill.performClick();
        assertEquals("Please select Billing Unit.", ShadowToast.getTextOfLatestToast());
        parameter(service, "bu").performClick();
        pickRow(service, SelectBillingUnit.class, "BARAMATI");
        viewBill.performClick();
        // This number with BARAMATI has no bill due, so only a toast appears.
        assertTrue(Backend.idleUntil(() -> "No bill due for this number".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertNull(startedScreen(service));
    }
}
