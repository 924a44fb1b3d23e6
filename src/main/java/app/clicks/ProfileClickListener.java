package app.clicks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dialogs.DialogButtonListener;

import com.dalrorex.R;
import com.dalrorex.profile.ChangePIN;
import com.dalrorex.profile.ChangePassword;
import com.dalrorex.profile.Profile;
import com.dalrorex.profile.ReferAndEarn;
import com.dalrorex.ui.ProfileFragment;

import gg.f_2;

import java.util.HashMap;

import t1.u_2;

import actions.FragmentDialogListener;
import api.ApiRequest;
import config.AppLinks;
import app.core.ApiUrls;
import app.core.AppUtils;

public final class ProfileClickListener implements View.OnClickListener {
    // Selects which profile action a click performs.
    public final int kind;
    public final ProfileFragment fragment;

    public ProfileClickListener(ProfileFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ProfileFragment fragment = this.fragment;
                Context context = com.dalrorex.R();
                Intent intent = new Intent(context, Profile.class);
                fragment.W(intent);
            }
            return;
            case 1: {
                ProfileFragment fragment = this.fragment;
                Context context = com.dalrorex.R();
                Intent intent = new Intent(context, ChangePassword.class);
                fragment.W(intent);
            }
            return;
            case 2: {
                ProfileFragment fragment = this.fragment;
                Context context = com.dalrorex.R();
                Intent intent = new Intent(context, ChangePIN.class);
                fragment.W(intent);
            }
            return;
            case 3: {
                ProfileFragment fragment = this.fragment;
                Context context = com.dalrorex.R();
                Intent intent = new Intent(context, ReferAndEarn.class);
                fragment.W(intent);
            }
            return;
            case 4: {
                // Logout confirmation dialog
                ProfileFragment fragment = this.fragment;
                u_2 activity = fragment.Q();
                f_2 dialog = new f_2(activity, 0);
                String title = fragment.r().getString(R.string.logout);
                dialog.L(title);
                dialog.H(fragment.r().getString(R.string.are_you_sure_you_want_to_logout));
                String positive = fragment.r().getString(R.string.logout);
                dialog.K(positive, R.drawable.ic_baseline_power_settings_new_24, new FragmentDialogListener(fragment, 5));
                String negative = fragment.r().getString(R.string.no);
                dialog.I(negative, R.drawable.ic_baseline_close_24, new DialogButtonListener(10));
                dialog.l().p();
            }
            return;
            case 5: {
                ProfileFragment fragment = this.fragment;
                Context context = com.dalrorex.R();
                fragment.Q();
                AppUtils.openPlayStore(context);
            }
            return;
            case 6: {
                ProfileFragment profile = this.fragment;
                Context prefsContext = profile.R();
                String mobile = AppUtils.decrypt(prefsContext.getSharedPreferences("login_pref", 0).getString("username", ""));
                profile.mobileNumber = mobile;
                HashMap params = new HashMap();
                params.put("mobile", AppUtils.encrypt(profile.mobileNumber));
                profile.requestType = profile.resetPinRequest;
                Context context = profile.R();
                u_2 activity = profile.Q();
                Boolean flag = Boolean.TRUE;
                (new ApiRequest(context, activity, ApiUrls.resetPinUrl, params, profile, flag)).execute();
            }
            return;
            default: {
                try {
                    Uri uri = Uri.parse(AppLinks.profileLinkUrl);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    this.fragment.W(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
