package com.dalrorex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dalrorex.Backend;
import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.listeners2.CommissionInfo;

/** My commission (from the settings tab): one chip per service, the tapped chip lists its operators' commissions. */
@RunWith(RobolectricTestRunner.class)
public class MyCommissionTest {
    static {
        Backend.get();
    }

    /**
     * Joins the rows' operator names with single spaces; no rows gives "". Rows "Tata Play" and
     * "Dish" would read "Tata Play Dish".
     */
    static String operators(ListView list) {
        String out = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) out += ((CommissionInfo) list.getAdapter().getItem(i)).operatorName + " ";
        return out.trim();
    }

    @Test
    public void theTappedServiceChipListsItsCommissions() throws Exception {
        Backend.storeLogin(RuntimeEnvironment.getApplication(), Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
        MyCommission screen = (MyCommission) Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MyCommission.class));
        ListView list = screen.commissionList;
        // A null adapter counts as not ready, so chips are checked only once rows exist.
        assertTrue("no commissions listed", Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        assertEquals(3, screen.chipGroup.getChildCount());
        assertEquals("Prepaid", ((Chip) screen.chipGroup.getChildAt(0)).getText().toString());
        assertEquals("Airtel", operators(list));

        Chip dth = (Chip) screen.chipGroup.getChildAt(1);
        assertEquals("DTH", dth.getText().toString());
        // The next check does not wait, so the tapped chip's rows must be listed when performClick
        // returns.
        dth.performClick();
        assertEquals("Tata Play", operators(list));
        // Compared as text, so "2.50" would not match.
        assertEquals("2.5", ((CommissionInfo) list.getAdapter().getItem(0)).commissionSurcharge);
    }
}
