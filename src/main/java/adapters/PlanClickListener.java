/*
 * Returns one plan from MobilePlansActivity to the screen that opened it. The result carries the
 * amount plus the description and validity joined by a newline, and then the plans screen
 * finishes.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

// A plan row of MobilePlansActivity: returns the plan's amount and description to the recharge screen
public final class PlanClickListener implements View.OnClickListener {
    public final MultiItemAdapter adapter;
    public final TextView descriptionView;
    public final TextView validityView;
    public final TextView amountView;
    public final int kind;

    public PlanClickListener(MultiItemAdapter adapter, TextView descriptionView, TextView validityView, TextView amountView, int kind) {
        this.adapter = adapter;
        this.descriptionView = descriptionView;
        this.validityView = validityView;
        this.amountView = amountView;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context must be the plans Activity so setResult and finish act on it.
        Activity activity = (Activity) adapter.context;
        Intent intent = new Intent();
        intent.putExtra("Amount", amountView.getText().toString().trim());
        // For example, "Unlimited calls" and "28 days" become "Unlimited calls\n28 days".
        intent.putExtra("Description", descriptionView.getText().toString().trim() + "\n" + validityView.getText().toString().trim());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
