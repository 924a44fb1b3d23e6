/*
 * Handles a tap on a plan: builds result data from the plan's description and detail views and the
 * first checked validity chip. It then adds the amount, marks the plans screen RESULT_OK and
 * finishes it, so the data goes back to the screen that started it.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalrorex.home.DTHPlansActivity;
import com.dalrorex.home.Service;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import util.InputUtils;

public final class PlanSelectListener implements View.OnClickListener {

    public final TextView descriptionView;
    public final TextView detailView;
    public final TextView amountView;
    public final ChipGroup chipGroup;
    public final MultiItemAdapter holder;

    public PlanSelectListener(MultiItemAdapter holder, ChipGroup chipGroup, TextView descriptionView, TextView detailView, TextView amountView) {
        this.holder = holder;
        this.chipGroup=chipGroup;
        this.descriptionView = descriptionView;
        this.detailView = detailView;
        this.amountView = amountView;
    }

    @Override
    public void onClick(View v) {
        // holder.context, and holder.host below, must both be DTHPlansActivity instances or the
        // click fails with a cast error.
        DTHPlansActivity dthPlansActivity = (DTHPlansActivity) holder.context;
        String activeTab = "";
        for (int i = 0; i < this.chipGroup.getChildCount(); i++) {
            Chip chip = (Chip) chipGroup.getChildAt(i);
            if (chip.isChecked()) {
                // Only the first checked chip counts; with none checked the description has no
                // validity line, and a chip reading "30 Days" adds "\nValidity: 30 Days".
                activeTab = "\nValidity: "+chip.getText().toString();
                break;
            }
        }
        // This intent is only handed to setResult as result data, so Service is never started from
        // here.
        Intent intent = new Intent((DTHPlansActivity) holder.host, Service.class);
        intent.putExtra("Description", this.descriptionView.getText().toString().trim() +
                "\n" + this.detailView.getText().toString().trim() + activeTab);
        // The amount is copied into the result under the key "Amount" through InputUtils.
        InputUtils.putTextExtra(amountView, intent, "Amount");
        dthPlansActivity.setResult(Activity.RESULT_OK, intent);
        dthPlansActivity.finish();
    }
}
