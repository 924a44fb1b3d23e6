/*
 * Each menu row gets its own listener, which holds the row and the menu kind. onClick checks the
 * row title against string resources in a fixed order and starts the matching screen from the
 * banking activity. A title that matches nothing falls to the last branch of its menu.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import app.core.AppUtils;
import app.core.SettingsItem;

import com.dalrorex.R;
import com.dalrorex.banking.MoneyTransferAEPS;
import com.dalrorex.banking.aeps.SettlementTransfer;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSMenu;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSTransactionHistory;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSWalletSummary;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTMobileVerification;
import com.dalrorex.settings.DisputeSummary;

// The banking screen's menus: kind 0 is the DMT menu, kind 1 the AEPS menu; the tapped item's title picks the screen
public final class MenuItemClickListener implements View.OnClickListener {
    public final MoneyTransferAEPS activity;
    public final SettingsItem item;
    public final int kind;

    public MenuItemClickListener(MoneyTransferAEPS activity, SettingsItem item, int kind) {
        this.activity = activity;
        this.item = item;
        this.kind = kind;
    }

    /**
     * Compares against the resource text in the current locale, so item titles must be built from
     * the same strings or nothing matches.
     */
    public final boolean is(int titleRes) {
        return item.title.equals(activity.getResources().getString(titleRes));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Unmatched DMT titles open DisputeSummary. Every DMT screen receives isDMT true, and only
        // that extra separates its transaction history from the AEPS one, which uses the same
        // class.
        if (kind == 0) {
            if (is(R.string.money_transfer)) {
                intent = new Intent(activity, Pay2NewDMTMobileVerification.class);
            } else if (is(R.string.transaction_history)) {
                intent = new Intent(activity, Pay2NewAEPSTransactionHistory.class);
            } else if (is(R.string.wallet_summary)) {
                intent = new Intent(activity, Pay2NewAEPSWalletSummary.class);
            } else {
                intent = new Intent(activity, DisputeSummary.class);
            }
            intent.putExtra("isDMT", true);
        } else {
            // AEPS needs ekycStatus "2"; otherwise the KYC dialog is shown and no screen starts.
            if (is(R.string.aeps)) {
                if (!AppUtils.currentUser.ekycStatus.equals("2")) {
                    MoneyTransferAEPS.showKycDialog(activity);
                    return;
                }
                intent = new Intent(activity, Pay2NewAEPSMenu.class);
            } else if (is(R.string.main_wallet_settlement)) {
                intent = new Intent(activity, SettlementTransfer.class);
            } else if (is(R.string.transaction_history)) {
                intent = new Intent(activity, Pay2NewAEPSTransactionHistory.class);
            } else {
                // Only this fallback sets isDMT false; the other AEPS screens get no isDMT extra.
                intent = new Intent(activity, Pay2NewAEPSWalletSummary.class);
                intent.putExtra("isDMT", false);
            }
        }
        activity.startActivity(intent);
    }
}
