/*
 * Runs one profile action per click, picked by the kind fixed at construction. Kinds 0 to 3 start
 * the profile, password, PIN and refer screens through the fragment; 4 shows a logout confirmation
 * dialog; 5 hands the context to AppUtils.openPlayStore; 6 sends a reset-PIN request; any other
 * value opens AppLinks.profileLinkUrl with a viewing app. Kind 6 writes mobileNumber and
 * requestType on the fragment before starting the request, so those fields hold the reset-PIN
 * values afterwards.
 */
package app.clicks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;


import com.dalrorex.R;
import com.dalrorex.profile.ChangePIN;
import com.dalrorex.profile.ChangePassword;
import com.dalrorex.profile.Profile;
import com.dalrorex.profile.ReferAndEarn;
import com.dalrorex.ui.ProfileFragment;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import java.util.HashMap;

import androidx.fragment.app.FragmentActivity;

import adapters.DialogButtonListener;
import network.ApiRequest;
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
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, Profile.class);
                fragment.startActivity(intent);
            }
            return;
            case 1: {
                ProfileFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, ChangePassword.class);
                fragment.startActivity(intent);
            }
            return;
            case 2: {
                ProfileFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, ChangePIN.class);
                fragment.startActivity(intent);
            }
            return;
            case 3: {
                ProfileFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, ReferAndEarn.class);
                fragment.startActivity(intent);
            }
            return;
            case 4: {
                // Logout confirmation dialog
                ProfileFragment fragment = this.fragment;
                FragmentActivity activity = fragment.requireActivity();
                // The dialog is built against the host activity rather than the fragment, while
                // its title, message and button labels all come from the fragment's resources.
                MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity);
                String title = fragment.getResources().getString(R.string.logout);
                dialog.setTitle(title);
                dialog.setMessage(fragment.getResources().getString(R.string.are_you_sure_you_want_to_logout));
                String positive = fragment.getResources().getString(R.string.logout);
                // Confirming hands the fragment and code 5 to DialogButtonListener, while the
                // cancel button gets code 10 alone.
                dialog.setPositiveButton(positive, R.drawable.ic_baseline_power_settings_new_24, new DialogButtonListener(fragment, 5));
                String negative = fragment.getResources().getString(R.string.no);
                dialog.setNegativeButton(negative, R.drawable.ic_baseline_close_24, new DialogButtonListener(10));
                dialog.build().show();
            }
            return;
            case 5: {
                ProfileFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                fragment.requireActivity();
                AppUtils.openPlayStore(context);
            }
            return;
            case 6: {
                ProfileFragment profile = this.fragment;
                Context prefsContext = profile.requireContext();
                // The stored username is read from the private "login_pref" preferences and
                // decrypted; if the key is missing, the empty default is what AppUtils.decrypt
                // receives.
                String mobile = AppUtils.decrypt(prefsContext.getSharedPreferences("login_pref", Context.MODE_PRIVATE).getString("username", ""));
                profile.mobileNumber = mobile;
                HashMap params = new HashMap();
                // The request carries the mobile number encrypted again under the key "mobile",
                // taken from the field that was just set rather than from the local.
                params.put("mobile", AppUtils.encrypt(profile.mobileNumber));
                // requestType is set before execute(), so it already holds resetPinRequest when
                // the request starts; the fragment itself is passed to ApiRequest together with
                // Boolean.TRUE.
                profile.requestType = profile.resetPinRequest;
                Context context = profile.requireContext();
                FragmentActivity activity = profile.requireActivity();
                Boolean flag = Boolean.TRUE;
                (new ApiRequest(context, activity, ApiUrls.resetPinUrl, params, profile, flag)).execute();
            }
            return;
            default: {
                // Kind 7 and above, or any negative kind, reaches this branch.
                try {
                    Uri uri = Uri.parse(AppLinks.profileLinkUrl);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    this.fragment.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
