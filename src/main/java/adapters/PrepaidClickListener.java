/*
 * Handles clicks on the prepaid recharge screen; the integer action fixed at construction picks
 * the behaviour. Action 0 opens operator selection and action 1 opens circle selection. Action 2
 * checks the mobile number, operator and circle before opening MobilePlansActivity, and action 3
 * checks only the number and operator before opening PlansActivity. Any other value opens the plan
 * sheet once an operator is set. All input is read straight from the MobilePrepaid activity's
 * public views and lists at click time, so those fields must be initialised before the listener is
 * attached.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import com.dalrorex.R;
import com.dalrorex.home.MobilePlansActivity;
import com.dalrorex.home.MobilePrepaid;
import com.dalrorex.home.PlanSheet;
import com.dalrorex.home.PlansActivity;
import com.dalrorex.home.SelectCircle;
import com.dalrorex.home.SelectOperator;

import app.core.AppUtils;
import app.handlers.ValidationUtils;
import util.InputUtils;

public final class PrepaidClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; any value other than 0 to 3 falls through to the plan sheet
     * branch.
     */
    public final int action;
    public final MobilePrepaid prepaid;

    public PrepaidClickListener(MobilePrepaid prepaid, int action) {
        this.action = action;
        this.prepaid = prepaid;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                Intent intent = new Intent(prepaid, SelectOperator.class);
                intent.putExtra("OperatorList", prepaid.operatorList);
                // Request code 9876 is how the activity's onActivityResult tells an operator
                // selection apart from the other results started here.
                prepaid.startActivityForResult(intent, 9876);
                break;
            }
            case 1: {
                Intent intent = new Intent(prepaid, SelectCircle.class);
                // The activity's dataList is sent under the "CircleList" key and the result
                // returns under request code 1654.
                intent.putExtra("CircleList", prepaid.dataList);
                prepaid.startActivityForResult(intent, 1654);
                break;
            }
            case 2:
                // Validation stops at the first problem, in this order: empty number, then bad
                // number, then missing operator, then missing circle. Only the first failure is
                // reported.
                if (InputUtils.textEquals(prepaid.mobileNumberInput,"")) {
                    prepaid.mobileNumberInput.setError(prepaid.getResources().getString(R.string.please_enter_mobile_number));
                    prepaid.mobileNumberInput.requestFocus();
                } else {
                    // The length test short-circuits the call to isValidMobile, so an entry that
                    // trims to 9 or 11 characters is rejected without reaching it. Surrounding
                    // spaces do not count, because the text is trimmed first.
                    if (prepaid.mobileNumberInput.getText().toString().trim().length() == 10 &&
                            AppUtils.isValidMobile(prepaid.mobileNumberInput.getText().toString().trim())) {
                        // Both "" and "0" in the operator id view mean no operator has been chosen
                        // yet.
                        if (ValidationUtils.textEquals(prepaid.operatorIdView,"") || ValidationUtils.textEquals(prepaid.operatorIdView,"0"))
                            AppUtils.showToast(prepaid,prepaid.getResources().getString(R.string.please_select_operator));
                        else {
                            // The circle is checked only after an operator passes, so a user
                            // missing both sees the operator toast first.
                            if (ValidationUtils.textEquals(prepaid.circleIdView, "") || ValidationUtils.textEquals(prepaid.circleIdView, "0"))
                                AppUtils.showToast(prepaid, prepaid.getResources().getString(R.string.please_select_circle));
                            else {
                                Intent intent = new Intent(prepaid, MobilePlansActivity.class);
                                InputUtils.putTextExtra(prepaid.operatorIdView, intent, "OperatorID");
                                intent.putExtra("Operator", prepaid.operatorInput.getText().toString().trim());
                                InputUtils.putTextExtra(prepaid.circleIdView, intent, "CircleID");
                                intent.putExtra("Circle", prepaid.circleInput.getText().toString().trim());
                                // The operator's bitmap is found in operatorList by the raw,
                                // untrimmed operator id text and sent as PNG bytes. The other text
                                // extras are trimmed.
                                intent.putExtra("OperatorImage", AppUtils.toPngBytes(AppUtils.findBitmap(prepaid.operatorIdView.getText().toString(), prepaid.operatorList)));
                                intent.putExtra("MobileNumber", prepaid.mobileNumberInput.getText().toString().trim());
                                // Request code 5477 is shared with action 3, so results from both
                                // plan screens arrive under the same code.
                                prepaid.startActivityForResult(intent, 5477);
                            }
                        }
                    } else {
                        prepaid.mobileNumberInput.setError(prepaid.getResources().getString(R.string.please_enter_valid_mobile_number));
                        prepaid.mobileNumberInput.requestFocus();
                    }
                }
                break;
            // Same number and operator checks as action 2 but with no circle requirement, because
            // PlansActivity gets no circle extras.
            case 3:
                if (InputUtils.textEquals(prepaid.mobileNumberInput, "")) {
                    prepaid.mobileNumberInput.setError(prepaid.getResources().getString(R.string.please_enter_mobile_number));
                    prepaid.mobileNumberInput.requestFocus();
                } else {
                    if (prepaid.mobileNumberInput.getText().toString().trim().length() == 10 &&
                            AppUtils.isValidMobile(prepaid.mobileNumberInput.getText().toString().trim())) {
                        if (ValidationUtils.textEquals(prepaid.operatorIdView,"") || ValidationUtils.textEquals(prepaid.operatorIdView,"0"))
                            AppUtils.showToast(prepaid,prepaid.getResources().getString(R.string.please_select_operator));
                        else {
                            Intent intent = new Intent(prepaid, PlansActivity.class);
                            intent.putExtra("MobileNumber", prepaid.mobileNumberInput.getText().toString().trim());
                            InputUtils.putTextExtra(prepaid.operatorIdView, intent, "OperatorID");
                            intent.putExtra("Operator", prepaid.operatorInput.getText().toString().trim());
                            intent.putExtra("OperatorImage", AppUtils.toPngBytes(AppUtils.findBitmap(prepaid.operatorIdView.getText().toString(), prepaid.operatorList)));
                            prepaid.startActivityForResult(intent, 5477);
                        }
                    } else {
                        prepaid.mobileNumberInput.setError(prepaid.getResources().getString(R.string.please_enter_valid_mobile_number));
                        prepaid.mobileNumberInput.requestFocus();
                    }
                }
                break;
            default:
                // Only an operator is required here; the mobile number is not checked at all.
                if (ValidationUtils.textEquals(prepaid.operatorIdView,"") || ValidationUtils.textEquals(prepaid.operatorIdView,"0"))
                    AppUtils.showToast(prepaid,prepaid.getResources().getString(R.string.please_select_operator));
                else {
                    Intent intent=new Intent(prepaid,PlanSheet.class);
                    intent.putExtra("PlanImage",prepaid.planSheetUrl);
                    // Started with startActivity rather than for a result, so nothing comes back
                    // to the prepaid screen.
                    prepaid.startActivity(intent);
                }
                break;

        }
    }
}
