/*
 * Handles a beneficiary row's actions in a list built by MultiItemAdapter, whose host is cast to
 * Pay2NewAEPSBeneficiaries wherever it is used. For a delete, one object serves in three roles in
 * turn. The view click shows a confirmation dialog with this object as its positive handler, the
 * dialog click sends the delete request with this object as response listener, and onResponse
 * reports the server's message and reloads the list. The settle path only starts
 * Pay2NewAEPSSettlement with the beneficiary.
 */
package app.aeps;

import android.content.Intent;
import android.view.View;

import com.dalrorex.R;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSSettlement;

import adapters.MultiItemAdapter;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import app.handlers.GifImageHandler;
import v3.Beneficiary;

import java.util.HashMap;

import org.json.JSONObject;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import network.ApiRequest;

// mode 0: settle to the beneficiary; mode 1: delete it, once the dialog's Delete confirms (the answer reloads the list)
public final class BeneficiaryActionClickListener implements View.OnClickListener, AbstractDialog.OnClickListener, ApiResponseListener {
    public final int mode;
    public final MultiItemAdapter holder;
    public final Beneficiary beneficiary;

    public BeneficiaryActionClickListener(MultiItemAdapter multiItemAdapter, Beneficiary beneficiary, int mode) {
        this.mode = mode;
        this.holder = multiItemAdapter;
        this.beneficiary = beneficiary;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // The Beneficiary travels as an Intent extra, so its type must be Parcelable or
                // Serializable for putExtra to accept it.
                Intent intent = new Intent((Pay2NewAEPSBeneficiaries) this.holder.host, Pay2NewAEPSSettlement.class);
                intent.putExtra("Beneficiary", this.beneficiary);
                ((Pay2NewAEPSBeneficiaries) this.holder.host).startActivity(intent);
                return;
            default:
                MaterialDialog.Builder dialog = new MaterialDialog.Builder((Pay2NewAEPSBeneficiaries) this.holder.host);
                dialog.setTitle(((Pay2NewAEPSBeneficiaries) this.holder.host).getResources().getString(R.string.confirmation));
                dialog.setMessage(((Pay2NewAEPSBeneficiaries) this.holder.host).getResources().getString(R.string.are_you_sure_you_want_to_delete));
                dialog.setPositiveButton(((Pay2NewAEPSBeneficiaries) this.holder.host).getResources().getString(R.string.delete), R.drawable.ic_baseline_delete_24, this);
                // Cancel goes to a separate GifImageHandler listener, so only the Delete button
                // reaches the dialog onClick of this class.
                dialog.setNegativeButton(((Pay2NewAEPSBeneficiaries) this.holder.host).getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new GifImageHandler(10));
                dialog.build().show();
                return;
        }
    }

    @Override
    public final void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog, int which) {
        // The dialog is closed before the request starts. The which argument is not read, because
        // this listener is attached only to the positive button.
        dialog.dismiss();
        Pay2NewAEPSBeneficiaries activity = (Pay2NewAEPSBeneficiaries) this.holder.host;
        HashMap<String, String> params = new HashMap<>();
        // The server identifies the row to delete by this id, which is sent encrypted with
        // AppUtils.encrypt.
        params.put("beneficiary_id", AppUtils.encrypt(this.beneficiary.id));
        new ApiRequest(activity, activity, ApiUrls.BASE_URL + "aeps/delete_beneficiary", params, this, true).execute();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // On an error the method returns without a message and leaves the list as it was.
        if (isError) {
            return;
        }
        Pay2NewAEPSBeneficiaries activity = (Pay2NewAEPSBeneficiaries) this.holder.host;
        try {
            JSONObject json = new JSONObject(response);
            AppUtils.showToast(activity, json.getString("message"));
            // Only status "1" reloads the list, but any other status still shows the server's
            // message. A reply without message or status throws JSONException, which is caught and
            // only printed.
            if (json.getString("status").equals("1")) {
                activity.loadBeneficiaries();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
