package com.dalrorex.settings;

import static com.dalrorex.LoginTest.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalrorex.Backend;
import com.dalrorex.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppUtils;

/** Disputes: DisputeSummary (from the settings tab) opens Dispute, which raises one on a transaction; the summary lists it. */
@RunWith(RobolectricTestRunner.class)
public class DisputeTest {
    static {
        // Runs once, when the class loads, before any test reaches the backend.
        Backend.get();
    }

    private String txnId;

    /** Logged in as LoginActivity saves it, with a recharge of the user's to dispute (made at the backend as the app does). */
    @Before
    public void logInWithATransaction() throws Exception {
        // Each test makes its own recharge, so the already-open refusal in one test never touches
        // the other.
        Backend.storeLogin(RuntimeEnvironment.getApplication(), Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
        String token = AppUtils.decrypt(RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0)
                .getString("authorization_token", ""));
        JSONObject answer = Backend.post("recharge", new JSONObject().put("operator_id", "1").put("number", "9876500011")
                .put("amount", "10"), token);
        // A missing txn_id becomes "", so the assertion below fails with the whole answer in its
        // message.
        txnId = answer.optString("txn_id", "");
        assertFalse("recharge answered " + answer, txnId.isEmpty());
    }

    /** Dispute as the summary's add button opens it (for a result), its issue list loaded. */
    private static Dispute openDispute(DisputeSummary summary) throws Exception {
        summary.findViewById(R.id.fabDispute).performClick();
        ShadowActivity.IntentForResult request = shadowOf(summary).getNextStartedActivityForResult();
        assertEquals(1234, request.requestCode);
        Dispute dispute = (Dispute) Backend.launch(request.intent);
        // The issue list has loaded once etIssue has an adapter; pickFirstIssue needs it.
        Backend.idleUntil(() -> dispute.etIssue.getAdapter() != null);
        return dispute;
    }

    /** Picks the first issue of the issue drop-down, as a tap on it does (its text, then its item listener). */
    private static void pickFirstIssue(Dispute dispute) {
        dispute.etIssue.setText(dispute.etIssue.getAdapter().getItem(0).toString());
        // The parent and view are null, so the listener may use only the position.
        dispute.etIssue.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    private static DisputeSummary openSummary() throws Exception {
        DisputeSummary summary = (DisputeSummary) Backend.launch(new Intent(RuntimeEnvironment.getApplication(), DisputeSummary.class));
        Backend.idleUntil(() -> summary.lvDispute.getAdapter() != null);
        return summary;
    }

    @Test
    public void aRaisedDisputeIsListed() throws Exception {
        DisputeSummary summary = openSummary();
        Dispute dispute = openDispute(summary);
        ((TextView) dispute.findViewById(R.id.txtTransactionID)).setText(txnId);
        pickFirstIssue(dispute);
        dispute.findViewById(R.id.btnSubmit).performClick();

        // Waits for the dialog that holds the complaint number, not just any dialog.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvComplaintNumber) != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        String complaint = ((TextView) shown.findViewById(R.id.tvComplaintNumber)).getText().toString();
        assertTrue(complaint, complaint.startsWith("CMP"));
        shown.findViewById(R.id.btnOK).performClick();
        // OK on the dialog finishes Dispute.
        assertTrue(dispute.isFinishing());

        // Dispute's result is handed back by hand so the summary reloads.
        shadowOf(summary).receiveResult(dispute.getIntent(), shadowOf(dispute).getResultCode(), shadowOf(dispute).getResultIntent());
        Backend.idleUntil(() -> Backend.texts(summary).contains(complaint));
        assertTrue(Backend.texts(summary).contains("Tx. ID " + txnId));
        assertTrue(Backend.texts(summary).contains("Recharge successful but benefit not received"));
    }

    @Test
    public void noIssueIsRefusedAndASecondDisputeOnATransactionIsTurnedDown() throws Exception {
        Dispute dispute = openDispute(openSummary());
        ((TextView) dispute.findViewById(R.id.txtTransactionID)).setText(txnId);
        // With no issue picked, the submit shows a toast instead of sending anything.
        dispute.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toastShown(dispute.getString(R.string.please_select_issue)));

        pickFirstIssue(dispute);
        dispute.findViewById(R.id.btnSubmit).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvComplaintNumber) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        // A new summary and a new Dispute on the same transaction, which now already has an open
        // dispute.
        Dispute again = openDispute(openSummary());
        ((TextView) again.findViewById(R.id.txtTransactionID)).setText(txnId);
        pickFirstIssue(again);
        again.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toastShown("A dispute is already open for this transaction"));
        assertFalse(again.isFinishing());
    }
}
