package items;

import android.widget.CompoundButton;
import android.widget.TextView;

import adapters.KeyValue;

// A validity chip of a DTH plan row: checking it shows the plan's amount for that validity
public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final KeyValue validity;
    public final TextView amountView;

    public ChipCheckedListener(KeyValue validity, TextView amountView) {
        this.validity = validity;
        this.amountView = amountView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            amountView.setText(validity.key);
        }
    }
}
