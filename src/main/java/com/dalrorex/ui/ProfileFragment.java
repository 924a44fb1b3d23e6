/*
 * Shows the signed-in user's profile from the shared AppUtils.currentUser and wires each profile
 * action to a ProfileClickListener. onCreateView fills the name, ID, mobile and parent fields,
 * starts a ProfileDataLoader, and shows or hides the Refer & Earn row based on
 * HomeActivity.serviceStatus. refresh redraws the photo and the document and eKYC status labels
 * from currentUser. onResponse handles a reset-PIN reply by opening the OTP screen or showing the
 * server message. The context field is set in onAttach and cleared in onDetach, and it gates both
 * callbacks so they do nothing while the fragment is detached.
 */
package com.dalrorex.ui;

import adapters.ScratchImageTask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clicks.ProfileClickListener;

import com.dalrorex.HomeActivity;
import com.dalrorex.R;
import com.dalrorex.VerifyMobileOTPNormal;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.NotificationItem;
import app.core.Refreshable;

import androidx.appcompat.app.AppCompatActivity;

import profile.ProfileDataLoader;

import org.json.JSONObject;

import androidx.fragment.app.Fragment;

public class ProfileFragment extends Fragment implements Refreshable, ApiResponseListener {
    /**
     * Non-null only between onAttach and onDetach; refresh and onResponse test it to skip all work
     * once the fragment is detached.
     */
    public Context context;

    public ImageView photoView;
    public TextView customerNameView;
    public TextView userIdView;
    public TextView mobileNumberView;
    public TextView editView;
    public LinearLayout logoutLayout;
    public LinearLayout changePinLayout;
    public LinearLayout changePasswordLayout;
    public LinearLayout referAndEarnLayout;
    public LinearLayout rateAppLayout;
    public TextView parentView;
    public TextView parentMobileNumberView;
    public LinearLayout resetPinLayout;

    /**
     * Sent to the OTP screen as the MobileNumber extra on a successful reset-PIN reply, so it must
     * be assigned before that reply arrives or the extra is empty.
     */
    public String mobileNumber = "";
    /**
     * Selects how onResponse treats a reply. Only a value equal to resetPinRequest is handled, so
     * while this keeps its initial 0 every reply is ignored.
     */
    public Integer requestType = 0;
    public final Integer resetPinRequest = 1;
    public LinearLayout websiteLayout;
    public TextView documentVerificationView;
    public TextView ekycStatusView;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppUtils.currentUser.userId);
        photoView = (ImageView) rootView.findViewById(R.id.ivPhoto);
        customerNameView = (TextView) rootView.findViewById(R.id.tvCustomerName);
        userIdView = (TextView) rootView.findViewById(R.id.tvUserID);
        mobileNumberView = (TextView) rootView.findViewById(R.id.tvMobileNumber);
        changePasswordLayout = (LinearLayout) rootView.findViewById(R.id.change_password_layout);
        changePinLayout = (LinearLayout) rootView.findViewById(R.id.change_pin_layout);
        referAndEarnLayout = (LinearLayout) rootView.findViewById(R.id.refer_and_earn_layout);
        logoutLayout = (LinearLayout) rootView.findViewById(R.id.logout_layout);
        rateAppLayout = (LinearLayout) rootView.findViewById(R.id.rate_app_layout);
        editView = (TextView) rootView.findViewById(R.id.tvEdit);
        parentView = (TextView) rootView.findViewById(R.id.tvParent);
        parentMobileNumberView = (TextView) rootView.findViewById(R.id.tvParentMobileNumber);
        resetPinLayout = (LinearLayout) rootView.findViewById(R.id.resetpin_layout);
        websiteLayout = (LinearLayout) rootView.findViewById(R.id.website_layout);
        documentVerificationView = (TextView) rootView.findViewById(R.id.tvDocumentVerification);
        ekycStatusView = (TextView) rootView.findViewById(R.id.tvEKYCStatus);

        // Header fields are copied straight from AppUtils.currentUser; full names are built as
        // first name, one space, last name.
        customerNameView.setText(AppUtils.currentUser.firstName + " " + AppUtils.currentUser.lastName);
        userIdView.setText(AppUtils.currentUser.userId);
        mobileNumberView.setText(AppUtils.currentUser.mobileNumber);
        parentView.setText(AppUtils.currentUser.parentFirstName + " " + AppUtils.currentUser.parentLastName);
        parentMobileNumberView.setText(AppUtils.currentUser.parentMobileNumber);

        // Started only after every view field above is bound, so anything that reaches back into
        // this fragment finds its views set.
        new ProfileDataLoader(requireContext(), requireActivity(), this, false).load();
        // Each control gets its own listener bound to this fragment, told apart by a distinct
        // index from 0 to 7.
        editView.setOnClickListener(new ProfileClickListener(this, 0));
        changePasswordLayout.setOnClickListener(new ProfileClickListener(this, 1));
        changePinLayout.setOnClickListener(new ProfileClickListener(this, 2));
        referAndEarnLayout.setOnClickListener(new ProfileClickListener(this, 3));
        logoutLayout.setOnClickListener(new ProfileClickListener(this, 4));
        rateAppLayout.setOnClickListener(new ProfileClickListener(this, 5));
        resetPinLayout.setOnClickListener(new ProfileClickListener(this, 6));
        websiteLayout.setOnClickListener(new ProfileClickListener(this, 7));

        // The "Refer & Earn" entry is shown only when the service list enables it.
        boolean referAndEarnAllowed = false;
        // The first service item whose message is exactly "Refer & Earn" decides the row through
        // its cashbackShown flag. If no item matches, the flag stays false and the row is GONE.
        for (NotificationItem item : HomeActivity.serviceStatus) {
            if (item.message.equals("Refer & Earn")) {
                referAndEarnAllowed = item.cashbackShown;
                break;
            }
        }

        if (referAndEarnAllowed) {
            referAndEarnLayout.setVisibility(View.VISIBLE);
        } else {
            referAndEarnLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the context turns any later refresh or onResponse call into a no-op.
        this.context = null;
    }

    @Override
    public final void refresh() {
        // Status codes: 1 pending, 2 verified, 3 rejected.
        Integer rejectedStatus = 3;
        Integer verifiedStatus = 2;
        Integer pendingStatus = 1;
        if (context != null) {
            // The photo is requested only when photoPath contains non-whitespace characters; the
            // URL is imageBaseUrl followed directly by the path.
            if (!AppUtils.currentUser.photoPath.trim().equals("")) {
                new ScratchImageTask(this, 4).execute(ApiUrls.imageBaseUrl + AppUtils.currentUser.photoPath);
            }
            // Statuses are compared as strings. Example: documentStatus "2" sets
            // R.string.verified. A value other than "1", "2" or "3" leaves the label's existing
            // text unchanged, and the eKYC label follows the same rule.
            if (AppUtils.currentUser.documentStatus.equals(pendingStatus.toString())) {
                documentVerificationView.setText(R.string.pending);
            } else if (AppUtils.currentUser.documentStatus.equals(verifiedStatus.toString())) {
                documentVerificationView.setText(R.string.verified);
            } else if (AppUtils.currentUser.documentStatus.equals(rejectedStatus.toString())) {
                documentVerificationView.setText(R.string.rejected);
            }
            if (AppUtils.currentUser.ekycStatus.equals(pendingStatus.toString())) {
                ekycStatusView.setText(R.string.pending);
            } else if (AppUtils.currentUser.ekycStatus.equals(verifiedStatus.toString())) {
                ekycStatusView.setText(R.string.verified);
            } else if (AppUtils.currentUser.ekycStatus.equals(rejectedStatus.toString())) {
                ekycStatusView.setText(R.string.rejected);
            }
        }
    }

    @Override
    public final void onResponse(String output, boolean isErrorResponse) {
        if (context != null) {
            // compareTo compares the Integer values rather than object identity; a result of 0
            // means this reply belongs to a reset-PIN request.
            if (requestType.compareTo(resetPinRequest) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(output);

                    // On status "1", the reply's reference_number, the stored mobile number and
                    // isResetPin=true are passed to VerifyMobileOTPNormal. Any other status shows
                    // the reply's message field as a toast.
                    if (jsonObject.getString("status").equals("1")) {
                        String referenceNumber = jsonObject.getString("reference_number");
                        Intent goToNextActivity = new Intent(requireContext(), VerifyMobileOTPNormal.class);
                        goToNextActivity.putExtra("MobileNumber", mobileNumber);
                        goToNextActivity.putExtra("reference_number", referenceNumber);
                        goToNextActivity.putExtra("isResetPin", true);
                        startActivity(goToNextActivity);
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(requireContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
