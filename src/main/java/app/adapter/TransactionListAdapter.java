/*
 * Builds list rows for two kinds of transaction data with one ArrayAdapter. viewType is fixed at
 * construction and picks both the row layout and the getView branch. With 0, rows are EarningItem
 * entries showing operator, number, amount and commission. Any other value treats rows as
 * TransactionRecord wallet entries: credits and debits are coloured and a numeric type code is
 * mapped to a label and icon. getView inflates the layout chosen in the constructor, so the branch
 * taken and the layout must agree.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorex.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.TransactionRecord;
import util.InputUtils;
import androidx.appcompat.app.AppCompatActivity;

public final class TransactionListAdapter extends ArrayAdapter {
    public final int viewType;
    public final AppCompatActivity context;
    public final int layoutRes;
    /**
     * The same list is also passed to ArrayAdapter. getView reads rows from it by position and
     * casts each one to the type its branch expects, so every element must be an EarningItem when
     * viewType is 0 and a TransactionRecord otherwise.
     */
    public final ArrayList items;

    public TransactionListAdapter(AppCompatActivity context, ArrayList items, int viewType) {
        // viewType 1 selects the wallet row layout; every other value, including 0, selects the
        // earning row layout. The same choice is repeated for layoutRes because getView inflates
        // from that field.
        super(context, viewType == 1 ? R.layout.list_item_wallet : R.layout.list_item_earning, items);
        this.viewType = viewType;
        this.context = context;
        this.layoutRes = viewType == 1 ? R.layout.list_item_wallet : R.layout.list_item_earning;
        this.items = items;
    }

    /**
     * The branch depends on viewType rather than on the element, and every call returns a newly
     * inflated row, so no view state carries over between positions.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppCompatActivity context;
        switch (viewType) {

        case 0: {
            context = this.context;
            // A fresh row is inflated with a null parent on every call and any recycled
            // convertView is discarded, so each field below is set from scratch.
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);
            ImageView imageView = convertView.findViewById(R.id.ivOperator);
            TextView tvNumber = convertView.findViewById(R.id.tvNumber);
            TextView tvOperator = convertView.findViewById(R.id.tvOperator);
            TextView tvCommission = convertView.findViewById(R.id.tvCommission);
            TextView tvAmount = convertView.findViewById(R.id.tvAmount);
            TextView tvTransactionID = convertView.findViewById(R.id.tvTransactionID);
            TextView tvDateTime = convertView.findViewById(R.id.tvDateTime);
            TextView tvCommissionLabel = convertView.findViewById(R.id.tvCommissionLabel);
            TextView tvCustomerName = convertView.findViewById(R.id.tvCustomerName);

            tvCommissionLabel.setText(context.getResources().getString(R.string.commission) + ": ");
            EarningItem item = (EarningItem) items.get(position);
            // The operator logo path is appended to ApiUrls.imageBaseUrl and loaded into the icon
            // through AppUtils.loadImage.
            AppUtils.loadImage(context, imageView, ApiUrls.imageBaseUrl + item.operatorImage);
            tvNumber.setText(item.number);
            tvOperator.setText(item.operatorName);
            // Amount and commission are shown as they arrive, with only the rupee sign added; no
            // rounding or number formatting happens here.
            tvAmount.setText("₹ " + item.amount);
            tvTransactionID.setText("Tx. ID. " + item.transactionId);
            tvDateTime.setText(item.dateTime);
            tvCommission.setText("₹ " + item.commission);
            // The operator name is visible only when the image path is empty, so the logo and the
            // name act as alternatives.
            if (item.operatorImage.equals("")) {
                tvOperator.setVisibility(View.VISIBLE);
            } else {
                tvOperator.setVisibility(View.GONE);
            }
            tvCustomerName.setText(item.customerName);
            return convertView;
        }

        // Wallet branch. The recharge number and remark start hidden; only the recharge number can
        // be shown again below, and the remark always stays hidden.
        default: {
            context = this.context;
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);
            final View view = convertView.findViewById(R.id.view);
            final ImageView ivTransactionType = convertView.findViewById(R.id.imageView);
            final TextView tvTransactionType = convertView.findViewById(R.id.tvTransactionType);
            final TextView tvAmount = convertView.findViewById(R.id.tvAmount);
            final TextView tvDate = convertView.findViewById(R.id.tvDate);
            final TextView tvBalance = convertView.findViewById(R.id.tvBalance);
            final TextView tvRechargeNumber = convertView.findViewById(R.id.tvRechargeNumber);
            final TextView tvRemark = convertView.findViewById(R.id.tvRemark);
            tvRechargeNumber.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);
            final TransactionRecord record = (TransactionRecord) items.get(position);
            final String transactionDate = record.date;
            final BigDecimal debit = record.debit;
            tvDate.setText(transactionDate);

            final BigDecimal transactionAmount = record.credit;
            // compareTo returns 1 only when the value is greater than zero, so a positive credit
            // always takes precedence. Otherwise a positive debit is shown in red with a minus.
            // For example, credit 0 and debit 150.50 shows "- ₹ 150.50".
            if (transactionAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvAmount.setTextColor(context.getResources().getColor(R.color.green));
                // toPlainString avoids exponent notation, so a value stored as 1E+3 is shown as
                // 1000.
                tvAmount.setText("+ ₹ " + transactionAmount.toPlainString());
            } else if (debit.compareTo(BigDecimal.ZERO) == 1) {
                tvAmount.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                tvAmount.setText("- ₹ " + debit.toPlainString());
            } else {
                // Reached when neither amount is positive, for example both zero, so such a row
                // shows "+ ₹ 0" in green.
                tvAmount.setTextColor(context.getResources().getColor(R.color.green));
                tvAmount.setText("+ ₹ " + transactionAmount.toPlainString());

            }
            final BigDecimal balanceAmount = record.balance;
            // The balance has no sign prefix of its own; a negative balance keeps the minus from
            // toPlainString, so -20 shows as "₹ -20".
            tvBalance.setText("₹ " + balanceAmount.toPlainString());

            final String transactionRechargeNumber = record.rechargeNumber;
            // The field was hidden above and reappears only when the record has a non-null
            // recharge number.
            if (transactionRechargeNumber != null) {
                tvRechargeNumber.setText(transactionRechargeNumber);
                tvRechargeNumber.setVisibility(View.VISIBLE);
            }
            // type is a numeric code held as a string, and the chain below maps each code to a
            // label and an icon. Code 1 is matched with String.equals against "1", so the text
            // must match exactly; later codes go through InputUtils.equalsNumber. A code that no
            // branch handles, such as 0 or 46, leaves the label and icon as inflated.
            final String strTransactionType = record.type;
            final Random random = new Random();
            // A new random opaque colour is chosen on every bind and applied to both the stripe
            // view and the icon tint, so a row can change colour each time it is rebound.
            final int randomColor = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            view.setBackgroundColor(randomColor);
            ivTransactionType.setColorFilter(randomColor);

            // TRANSACTION TYPES
            if (strTransactionType.equals(Integer.valueOf(1).toString())) {
                tvTransactionType.setText(R.string.recharge);
                ivTransactionType.setImageResource(R.drawable.ic_rupee);
                // COMMISSION
            } else if (InputUtils.equalsNumber(2, strTransactionType)) {
                // Codes 2 and 21 produce the same commission label and icon; 21 is tested further
                // down.
                tvTransactionType.setText(R.string.commission);
                ivTransactionType.setImageResource(R.drawable.ic_discount);
                // FUND REQUEST
            } else if (InputUtils.equalsNumber(3, strTransactionType)) {
                tvTransactionType.setText(R.string.fund_request);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_add_circle_24);
                // FUND TRANSFER
            } else if (InputUtils.equalsNumber(4, strTransactionType)) {
                tvTransactionType.setText(R.string.fund_transfer);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_swap_horizontal_circle_24);
                // MANUAL
            } else if (InputUtils.equalsNumber(5, strTransactionType)) {
                tvTransactionType.setText(R.string.manual);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_supervised_user_circle_24);
                // SURCHARGE
            } else if (InputUtils.equalsNumber(6, strTransactionType)) {
                // Codes 6 and 22 both show the surcharge label; codes 32 and 37 reuse this icon
                // with their own labels.
                tvTransactionType.setText(R.string.surcharge);
                ivTransactionType.setImageResource(R.drawable.ic_surcharge);
                // REFUND
            } else if (InputUtils.equalsNumber(7, strTransactionType)) {
                tvTransactionType.setText(R.string.refund);
                ivTransactionType.setImageResource(R.drawable.ic_refund);
                // CASHBACK
            } else if (InputUtils.equalsNumber(8, strTransactionType)) {
                tvTransactionType.setText(R.string.cashback);
                ivTransactionType.setImageResource(R.drawable.ic_gift);
                // REFUND COMMISSION
            } else if (InputUtils.equalsNumber(9, strTransactionType)) {
                tvTransactionType.setText(R.string.refund_commission);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_assignment_return_24);
                // REFUND SURCHARGE
            } else if (InputUtils.equalsNumber(10, strTransactionType)) {
                tvTransactionType.setText(R.string.refund_surcharge);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_assignment_returned_24);
                // DMT
            } else if (InputUtils.equalsNumber(11, strTransactionType)) {
                tvTransactionType.setText(R.string.dmt);
                // DMT reuses the swap icon of fund transfer, code 4, with its own label.
                ivTransactionType.setImageResource(R.drawable.ic_baseline_swap_horizontal_circle_24);
                // DMT COMMISSION
            } else if (InputUtils.equalsNumber(12, strTransactionType)) {
                tvTransactionType.setText(R.string.dmt_commission);
                ivTransactionType.setImageResource(R.drawable.ic_discount);
                // DMT ACTIVATION
            } else if (InputUtils.equalsNumber(13, strTransactionType)) {
                tvTransactionType.setText(R.string.dmt_activation);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_supervised_user_circle_24);
                // DMT REFUND
            } else if (InputUtils.equalsNumber(14, strTransactionType)) {
                tvTransactionType.setText(R.string.dmt_refund);
                ivTransactionType.setImageResource(R.drawable.ic_refund);
                // DMT REFUND COMMISSION
            } else if (InputUtils.equalsNumber(15, strTransactionType)) {
                tvTransactionType.setText(R.string.dmt_refund_commission);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_assignment_return_24);
                // ACCOUNT ACTIVATION
            } else if (InputUtils.equalsNumber(16, strTransactionType)) {
                tvTransactionType.setText(R.string.account_activation);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_how_to_reg_24);
                // AEPS
            } else if (InputUtils.equalsNumber(20, strTransactionType) ||
                    InputUtils.equalsNumber(23, strTransactionType) ||
                    InputUtils.equalsNumber(24, strTransactionType)) {
                // Codes 20, 23 and 24 all collapse into one AEPS label and icon.
                tvTransactionType.setText(R.string.aeps);
                ivTransactionType.setImageResource(R.drawable.ic_rupee_1);
                // COMMISSION
            } else if (InputUtils.equalsNumber(21, strTransactionType)) {
                tvTransactionType.setText(R.string.commission);
                ivTransactionType.setImageResource(R.drawable.ic_discount);
                // SURCHARGE
            } else if (InputUtils.equalsNumber(22, strTransactionType)) {
                tvTransactionType.setText(R.string.surcharge);
                ivTransactionType.setImageResource(R.drawable.ic_surcharge);
                // SETTLEMENT
            } else if (InputUtils.equalsNumber(25, strTransactionType)) {
                tvTransactionType.setText(R.string.settlement);
                ivTransactionType.setImageResource(R.drawable.ic_outline_swap_vertical_circle_24);
                // AEPS CREDIT
            } else if (InputUtils.equalsNumber(28, strTransactionType)) {
                tvTransactionType.setText(R.string.aeps_credit);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_add_box_24);
                // ONLINE PAYMENT
            } else if (InputUtils.equalsNumber(18, strTransactionType)) {
                // The codes are not tested in numeric order, but each branch tests a different
                // code, so the order never changes which branch matches.
                tvTransactionType.setText(R.string.online_payment);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_credit_card_24);
                // SHOPPING PAYMENT
            } else if (InputUtils.equalsNumber(29, strTransactionType)) {
                tvTransactionType.setText(R.string.shopping_payment);
                ivTransactionType.setImageResource(R.drawable.ic_outline_shopping_cart_24);
                // INTERNAL PAYMENT TRANSFER
            } else if (InputUtils.equalsNumber(30, strTransactionType)) {
                tvTransactionType.setText(R.string.internal_payment_transfer);
                ivTransactionType.setImageResource(R.drawable.ic_internal_payment_transfer);
                // INTERNAL PAYMENT TRANSFER CHARGES
            } else if (InputUtils.equalsNumber(31, strTransactionType)) {
                tvTransactionType.setText(R.string.internal_payment_transfer_charges);
                ivTransactionType.setImageResource(R.drawable.ic_charges);
                // DMT SURCHARGE
            } else if (InputUtils.equalsNumber(32, strTransactionType)) {
                tvTransactionType.setText(R.string.dmt_surcharge);
                ivTransactionType.setImageResource(R.drawable.ic_surcharge);
                // PAN APPLICATION
            } else if (InputUtils.equalsNumber(17, strTransactionType)) {
                tvTransactionType.setText(R.string.pan_application);
                ivTransactionType.setImageResource(R.drawable.ic_card);
                // REFUND RECHARGE PAYMENT
            } else if (InputUtils.equalsNumber(19, strTransactionType)) {
                tvTransactionType.setText(R.string.refund_recharge_payment);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_directions_24);
                // UTI CHARGES
            } else if (InputUtils.equalsNumber(27, strTransactionType)) {
                tvTransactionType.setText(R.string.uti_charges);
                ivTransactionType.setImageResource(R.drawable.ic_rupee);
                // UTI CHARGES REFUND
            } else if (InputUtils.equalsNumber(26, strTransactionType)) {
                tvTransactionType.setText(R.string.uti_charges_refund);
                ivTransactionType.setImageResource(R.drawable.ic_rupees_charge_back);
                // PAYMENT GATEWAY CHARGES
            } else if (InputUtils.equalsNumber(34, strTransactionType)) {
                tvTransactionType.setText(R.string.payment_gateway_charges);
                ivTransactionType.setImageResource(R.drawable.ic_charges);
                // MATM TRANSACTION
            } else if (InputUtils.equalsNumber(35, strTransactionType)) {
                tvTransactionType.setText(R.string.matm_transaction);
                // MATM codes 35 to 37 follow the same pattern as the DMT and AEPS groups: a
                // transaction icon, then the shared commission and surcharge icons.
                ivTransactionType.setImageResource(R.drawable.ic_cash_withdrawal);
                // MATM COMMISSION
            }else if (InputUtils.equalsNumber(36, strTransactionType)) {
                tvTransactionType.setText(R.string.matm_commission);
                ivTransactionType.setImageResource(R.drawable.ic_discount);
                // MATM SURCHARGE
            }else if (InputUtils.equalsNumber(37, strTransactionType)) {
                tvTransactionType.setText(R.string.matm_surcharge);
                ivTransactionType.setImageResource(R.drawable.ic_surcharge);
                // CANCELLATION Charges
            }else if (InputUtils.equalsNumber(38, strTransactionType)) {
                tvTransactionType.setText(R.string.cancellation_charges);
                ivTransactionType.setImageResource(R.drawable.ic_charges);
                // REFER INCOME
            }else if (InputUtils.equalsNumber(39, strTransactionType)) {
                tvTransactionType.setText(R.string.refer_income);
                ivTransactionType.setImageResource(R.drawable.ic_refer);
                //DMT Surcharge Refund
            }else if (InputUtils.equalsNumber(41, strTransactionType)) {
                // Code 41 is tested before 40. Both are distinct, so either order gives the same
                // result.
                tvTransactionType.setText(R.string.dmt_surcharge_refund);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_assignment_returned_24);
                //Shopping payment refund
            }else if (InputUtils.equalsNumber(40, strTransactionType)) {
                tvTransactionType.setText(R.string.shopping_payment_refund);
                ivTransactionType.setImageResource(R.drawable.ic_refund);
                // AEPS Refund
            } else if (InputUtils.equalsNumber(42, strTransactionType)) {
                tvTransactionType.setText(R.string.aeps_refund);
                ivTransactionType.setImageResource(R.drawable.ic_refund);
                //AEPS COMMISSION REFUND
            } else if (InputUtils.equalsNumber(43, strTransactionType)) {
                tvTransactionType.setText(R.string.aeps_commission_refund);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_assignment_return_24);
                //AEPS SURCHARGE REFUND
            } else if (InputUtils.equalsNumber(44, strTransactionType)) {
                tvTransactionType.setText(R.string.aeps_surcharge_refund);
                ivTransactionType.setImageResource(R.drawable.ic_baseline_assignment_returned_24);
                // OFFER
            }else if (InputUtils.equalsNumber(45, strTransactionType)) {
                tvTransactionType.setText(R.string.offer);
                ivTransactionType.setImageResource(R.drawable.ic_offers);
            }
            // The row is returned whether or not any type branch matched.
            return convertView;
        }
    }
    }
}
