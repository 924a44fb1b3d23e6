package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusSoundTest {
    @Test
    public void eachRechargeStatusNamesItsOwnSound() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("success", soundOf(context, "RECHARGE SUCCESS"));
        assertEquals("pending", soundOf(context, "RECHARGE PENDING"));
        assertEquals("failed", soundOf(context, "RECHARGE FAILED"));
        // REFUNDED shares the success resource, not one of its own.
        assertEquals("success", soundOf(context, "REFUNDED"));
    }

    private static String soundOf(Context context, String status) {
        Uri uri = AppUtils.getStatusImageUri(context, status);
        // The URI ends with a resource id, turned back into its entry name so the test compares
        // names, not numbers.
        return context.getResources().getResourceEntryName(Integer.parseInt(uri.getLastPathSegment()));
    }
}
