package com.dalrorex.settings;

import static com.dalrorex.LoginTest.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrorex.Backend;
import com.dalrorex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The user's bank accounts: CustomerBanks (from the settings tab) adds one through AddBank and lists it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerBanksTest {
    static {
        // Runs once, when the class loads, before any test reaches the backend.
        Backend.get();
    }

    @Before
    public void logIn() throws Exception {
        Backend.storeLogin(RuntimeEnvironment.getApplication(), Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
    }

    private static void set(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    /** AddBank as CustomerBanks' add button opens it (for a result), its bank list loaded. */
    private static AddBank openAddBank(CustomerBanks banks) throws Exception {
        banks.findViewById(R.id.fabAdd).performClick();
        ShadowActivity.IntentForResult request = shadowOf(banks).getNextStartedActivityForResult();
        assertEquals(1111, request.requestCode);
        AddBank add = (AddBank) Backend.launch(request.intent);
        // Waits for the bank names, because pickFirstBank reads the drop-down's adapter.
        Backend.idleUntil(() -> !add.bankNames.isEmpty());
        return add;
    }

    /** Picks the first bank of the bank field's drop-down, as a tap on it does (its text, then its item listener). */
    private static void pickFirstBank(AddBank add) {
        AutoCompleteTextView bank = add.findViewById(R.id.txtBank);
        bank.setText(bank.getAdapter().getItem(0).toString());
        // The parent and view are null, so the listener may use only the position.
        bank.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    public void anAddedAccountIsListed() throws Exception {
        CustomerBanks banks = (CustomerBanks) Backend.launch(new Intent(RuntimeEnvironment.getApplication(), CustomerBanks.class));
        Backend.idleUntil(() -> banks.banksListView.getAdapter() != null);
        AddBank add = openAddBank(banks);

        pickFirstBank(add);
        // Up to 9 digits that change every run, so contains(account) cannot match an account added
        // earlier.
        String account = String.valueOf(System.nanoTime() % 1000000000L);
        set(add, R.id.txtAccountHolderName, "SURESH KUMAR");
        set(add, R.id.txtAccountNumber, account);
        set(add, R.id.txtAccountType, add.getString(R.string.saving));
        set(add, R.id.txtIFSCCode, "SBIN0000001");
        set(add, R.id.txtBranch, "PUNE MAIN");
        set(add, R.id.txtMobileNumber, Backend.RETAILER_MOBILE);
        add.findViewById(R.id.btnAdd).performClick();

        Backend.idleUntil(add::isFinishing);
        assertTrue(toastShown("Bank account added successfully"));
        // AddBank's result is handed back by hand; CustomerBanks then reloads its list.
        shadowOf(banks).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Backend.idleUntil(() -> Backend.texts(banks).contains(account));
        // The first bank of the drop-down is expected to be State Bank of India.
        assertTrue(Backend.texts(banks).contains("State Bank of India"));
    }

    @Test
    public void aShortIfscOrAnUnpickedBankIsRefusedBeforeAnyRequest() throws Exception {
        CustomerBanks banks = (CustomerBanks) Backend.launch(new Intent(RuntimeEnvironment.getApplication(), CustomerBanks.class));
        AddBank add = openAddBank(banks);
        set(add, R.id.txtAccountHolderName, "SURESH KUMAR");
        set(add, R.id.txtAccountNumber, "123456789");
        set(add, R.id.txtAccountType, add.getString(R.string.saving));
        set(add, R.id.txtIFSCCode, "SBIN0001");
        set(add, R.id.txtBranch, "PUNE MAIN");
        set(add, R.id.txtMobileNumber, Backend.RETAILER_MOBILE);

        add.findViewById(R.id.btnAdd).performClick();
        // The bank is checked before the IFSC, so the short IFSC does not show yet.
        assertEquals(add.getString(R.string.please_enter_bank), String.valueOf(add.bankNameInput.getError()));

        pickFirstBank(add);
        add.findViewById(R.id.btnAdd).performClick();
        // "SBIN0001" has 8 characters, against the 11 of "SBIN0000001" in the other test.
        assertEquals(add.getString(R.string.please_enter_valid_ifsc_code), String.valueOf(add.ifscInput.getError()));
        // The wait gives any request time to run; the screen must still be open afterwards.
        Backend.idleUntil(() -> false, 500);
        assertFalse(add.isFinishing());
    }
}
