package listeners;

import android.view.View;
import android.widget.AdapterView;

import app.core.BankItem;

import com.dalrorex.add_money.FundRequest;

// FundRequest's lists: 0 keeps the chosen payment mode's code, 1 the chosen bank's id
public final class SelectionListener implements AdapterView.OnItemClickListener {
    // Backend codes of the payment modes in the order FundRequest lists them:
    // cash, UPI, cheque, NEFT, RTGS, IMPS, third party app, payment gateway
    public static final int[] PAYMENT_MODE_CODES = {1, 6, 2, 3, 4, 5, 12, 7};

    public final FundRequest activity;
    public final int kind;

    public SelectionListener(FundRequest activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 0) {
            String mode = (String) parent.getItemAtPosition(position);
            int index = activity.paymentModes.indexOf(mode);
            activity.paymentModeView.setText(String.valueOf(PAYMENT_MODE_CODES[index]));
        } else {
            BankItem bank = (BankItem) parent.getItemAtPosition(position);
            activity.bankIdView.setText(bank.id);
        }
    }
}
