/*
 * Reruns a WalletSummary search whenever the checked radio button changes by programmatically
 * clicking its searchButton, so results refresh without another tap.
 */
package app.adapter;

import android.widget.RadioGroup;

import com.dalrorex.reports.WalletSummary;

public final class WalletSummaryRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final WalletSummary summary;

    public WalletSummaryRadioListener(WalletSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.summary.searchButton.performClick();
    }
}
