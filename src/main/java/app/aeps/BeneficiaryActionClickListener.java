package app.aeps;

import android.content.Intent;
import android.view.View;

import com.dalrorex.R;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSSettlement;

import actions.DialogActionListener;
import adapters.MultiItemAdapter;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import app.handlers.GifImageHandler;
import v3.Beneficiary;

public final class BeneficiaryActionClickListener implements View.OnClickListener {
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
                Intent intent = new Intent((Pay2NewAEPSBeneficiaries) this.holder.host, Pay2NewAEPSSettlement.class);
                intent.putExtra("Beneficiary", this.beneficiary);
                ((Pay2NewAEPSBeneficiaries) this.holder.host).startActivity(intent);
                return;
            default:
                MaterialDialog.Builder dialog = new MaterialDialog.Builder((Pay2NewAEPSBeneficiaries) this.holder.host);
                dialog.setTitle(((Pay2NewAEPSBeneficiaries) this.holder.host).getResources().getString(R.string.confirmation));
                dialog.setMessage(((Pay2NewAEPSBeneficiaries) this.holder.host).getResources().getString(R.string.are_you_sure_you_want_to_delete));
                dialog.setPositiveButton(((Pay2NewAEPSBeneficiaries) this.holder.host).getResources().getString(R.string.delete), R.drawable.ic_baseline_delete_24, new DialogActionListener(this, 2));
                dialog.setNegativeButton(((Pay2NewAEPSBeneficiaries) this.holder.host).getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new GifImageHandler(10));
                dialog.build().show();
                return;
        }
    }
}
