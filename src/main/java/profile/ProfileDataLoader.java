package profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalrorex.EnterPIN;
import com.dalrorex.HomeActivity;

import java.util.HashMap;

import org.json.JSONObject;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.PairCallback;
import app.core.Refreshable;
import app.core.User;
import network.ApiRequest;

// Loads the logged-in customer's profile (user_details) into AppUtils.currentUser, then either
// - (login flows) new ProfileDataLoader(askPin, isNotification).load(context, activity): after a login on the
//   login screens (askPin) opens the PIN screen (EnterPIN with "isLogin", which then opens the home screen);
//   when the splash screen resumes a saved login, opens the home screen ("IsNotification" passed on);
//   the starting screen finishes;
// - (screens) new ProfileDataLoader(context, activity, target, showDialog).load(): hands the wallet balances
//   to a PairCallback target (recharge wallet, utility wallet) or asks a Refreshable target to refresh.
public final class ProfileDataLoader implements ApiResponseListener {

    public Context context;
    public Activity activity;
    public final Object target;
    public final boolean showDialog;
    public final boolean askPin;
    public final boolean isNotification;
    public final boolean opensHome;

    public ProfileDataLoader(boolean askPin, boolean isNotification) {
        this.target = null;
        this.showDialog = true;
        this.askPin = askPin;
        this.isNotification = isNotification;
        this.opensHome = true;
    }

    public ProfileDataLoader(Context context, Activity activity, Object target, boolean showDialog) {
        this.context = context;
        this.activity = activity;
        this.target = target;
        this.showDialog = showDialog;
        this.askPin = false;
        this.isNotification = false;
        this.opensHome = false;
    }

    public void load(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        load();
    }

    public void load() {
        new ApiRequest(context, activity, ApiUrls.USER_DETAILS, new HashMap<>(), this, showDialog).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (!json.getString("status").equals("1")) {
                AppUtils.showToast(context, json.optString("message"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            AppUtils.currentUser = User.fromJson(data);
            if (!AppUtils.currentUser.userId.isEmpty()) {
                AppUtils.token = AppUtils.currentUser.userId;
            }

            if (opensHome) {
                Intent intent;
                if (askPin) {
                    intent = new Intent(activity, EnterPIN.class);
                    intent.putExtra("isLogin", true);
                } else {
                    intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("IsNotification", isNotification);
                }
                activity.startActivity(intent);
                activity.finish();
            } else if (target instanceof PairCallback) {
                ((PairCallback) target).onPairSelected(data.optString("wallet_balance", "0.00"),
                        data.optString("utility_balance", "0.00"));
            } else if (target instanceof Refreshable) {
                ((Refreshable) target).refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
