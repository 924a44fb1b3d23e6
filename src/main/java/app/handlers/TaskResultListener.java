/*
 * Receives Play services task results for several screens; host decides the path, and kind only
 * appears in log text. onComplete with a host treats the task as an SMS-code sign-in: on failure
 * it shows a toast, and on success it hands the verified number on by host type and finishes the
 * screen. onFailure with a host handles a failed location settings check. onCheckedChanged filters
 * MyCommission's commissions by the checked chip. A null host turns onComplete and onFailure into
 * callbacks that only log.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import app.adapter.RecordAdapter;
import app.core.AppUtils;
import app.listeners2.CommissionInfo;

import com.dalrorex.MobileNumberVerified;
import com.dalrorex.R;
import com.dalrorex.CustomerVerifyMobileOTP;
import com.dalrorex.UserRegVerifyOTP;
import com.dalrorex.settings.MyCommission;
import com.dalrorex.settings.VerifyFirebaseMobileOTP;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

import java.util.ArrayList;

// Results of the screens' Play services tasks, picked by kind:
// sign-in with the SMS code (25 CustomerVerifyMobileOTP, 3 UserRegVerifyOTP, 6 VerifyFirebaseMobileOTP);
// a location settings check that failed (29 LoginActivity, 25 LoginActivity1, 1 HomeActivity) asks the user to
// turn location on (request 100); without a host, the removal of location updates is only logged.
// MyCommission's service chips (6) show the commissions of the checked service.
public final class TaskResultListener implements OnCompleteListener, OnSuccessListener, OnFailureListener, ChipGroup.OnCheckedChangeListener {
    public static final String TAG = "TaskResultListener";

    /**
     * Null when built through the one-argument constructor. The non-null paths cast it to Activity
     * or to a specific screen.
     */
    public final Object host;
    public final int kind;

    public TaskResultListener(int kind) {
        this(null, kind);
    }

    public TaskResultListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (host == null) {
            Log.d(TAG, "location updates removed (" + kind + "): " + task.isSuccessful());
            return;
        }
        Activity activity = (Activity) host;
        if (!task.isSuccessful()) {
            // A wrong code gets the fixed invalid-code message, and other exceptions show their
            // own message. A failure with no exception shows nothing.
            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_code));
            } else if (task.getException() != null) {
                AppUtils.showToast(activity, task.getException().getMessage());
            }
            return;
        }
        // CustomerVerifyMobileOTP moves on to MobileNumberVerified. The two other screens instead
        // return their number to their caller as a RESULT_OK result.
        if (host instanceof CustomerVerifyMobileOTP) {
            CustomerVerifyMobileOTP screen = (CustomerVerifyMobileOTP) host;
            Intent intent = new Intent(screen, MobileNumberVerified.class);
            intent.putExtra("MobileNumber", screen.mobileNumber);
            intent.putExtra("ReferCode", screen.referCode);
            screen.startActivity(intent);
        } else if (host instanceof UserRegVerifyOTP) {
            Intent intent = new Intent();
            intent.putExtra("Mobile", ((UserRegVerifyOTP) host).mobile);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("MobileNumber", ((VerifyFirebaseMobileOTP) host).mobileNumber);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        // Runs after each success branch, so the caller's onActivityResult receives the result set
        // above.
        activity.finish();
    }

    @Override
    public void onSuccess(Object result) {
        // Logs for any host, because this callback has no branch on host.
        Log.d(TAG, "location updates removed (" + kind + ")");
    }

    @Override
    public void onFailure(Exception exception) {
        if (host == null) {
            Log.w(TAG, "location updates not removed (" + kind + ")", exception);
            return;
        }
        if (exception instanceof ResolvableApiException) {
            // Opens the system dialog to turn location on. The user's answer returns to the host's
            // onActivityResult with request code 100.
            try {
                ((ResolvableApiException) exception).startResolutionForResult((Activity) host, 100);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast((Activity) host, ((Activity) host).getResources().getString(R.string.please_enable_location));
        }
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        MyCommission activity = (MyCommission) host;
        ArrayList<CommissionInfo> shown = new ArrayList<>();
        // With no chip checked (NO_ID), the list is replaced by an empty one.
        if (checkedId != View.NO_ID) {
            String service = ((Chip) group.findViewById(checkedId)).getText().toString();
            for (Object item : activity.commissions) {
                // The match is exact and case-sensitive against the chip's visible text.
                if (((CommissionInfo) item).serviceType.equals(service)) {
                    shown.add((CommissionInfo) item);
                }
            }
        }
        activity.shimmerLayout.setVisibility(View.GONE);
        activity.commissionList.setVisibility(View.VISIBLE);
        // A new adapter is set on every change instead of updating the previous one. setEmptyView
        // shows emptyLayout when nothing matches.
        activity.commissionList.setAdapter(new RecordAdapter(activity, activity, shown));
        activity.commissionList.setEmptyView(activity.emptyLayout);
    }
}
