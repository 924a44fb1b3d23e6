/*
 * One click listener for the buttons of the Service screen, with action choosing the behaviour.
 * Actions 0 to 6 open the mobile-to-ID lookup, the plan image sheet, the operator or state
 * chooser, a date picker, the mobile plans, the recharge plans, and the confirmation request; any
 * other value opens the refresh screen. Each branch reads Service's public fields serviceStatus,
 * serviceParams, parametersLayout and operatorIdText. Views in parametersLayout line up by index
 * with serviceParams.items. Chooser and plan results come back to Service's onActivityResult under
 * request codes 6666, 9876 and 5477.
 */
package adapters;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrorex.R;
import com.dalrorex.home.HeavyRefresh;
import com.dalrorex.home.MobilePlansActivity;
import com.dalrorex.home.MobileToDTHID;
import com.dalrorex.home.PlanSheet;
import com.dalrorex.home.PlansActivity;
import com.dalrorex.home.SelectOperator;
import com.dalrorex.home.SelectState;
import com.dalrorex.home.Service;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import app.core.ApiUrls;
import app.core.AppUtils;
import common.ServiceParameter;
import app.handlers.ValidationUtils;
import util.InputUtils;
import network.ApiRequest;

public final class ServiceClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. 0 to 6 have their own cases and every other value opens
     * HeavyRefresh.
     */
    public final int action;
    public final Service service;
    public ServiceClickListener(Service service,int action) {
        this.action = action;
        this.service = service;
    } @Override
    public final void onClick(View view) {
        Intent intent;
        switch (action)
        {
            case 0:
                intent=new Intent(service, MobileToDTHID.class);
                intent.putExtra("service_id", service.serviceStatus.notificationId);
                // The lookup's result reaches Service's onActivityResult with request code 6666.
                service.startActivityForResult(intent,6666);
                break;
            case 1:
                intent = new Intent(service, PlanSheet.class);
                // The plan sheet receives serviceParams.referenceId under "PlanImage" and returns
                // no result.
                intent.putExtra("PlanImage", service.serviceParams.referenceId);
                service.startActivity(intent);
                break;
            case 2:
                int initialState = Service.initialState;
                service.snapshotParameterValues();

                // A notification id that InputUtils.matchesId pairs with 6 opens the state chooser
                // with changeOperator set. Any other id opens the operator chooser with Service's
                // operator list. Both return under 9876.
                if(InputUtils.matchesId(6, service.serviceStatus.notificationId))
                {
                    intent = new Intent(service, SelectState.class);
                    intent.putExtra("ServiceStatus", service.serviceStatus);
                    intent.putExtra("changeOperator", true);
                }
                else
                {
                    intent = new Intent(service, SelectOperator.class);
                    intent.putExtra("OperatorList", service.operatorList);
                }
                service.startActivityForResult(intent,9876);
                break;
            case 3:
                Service mainActivity = service;
                EditText day = null;

                int paramIndex = 0;
                // Finds the first parameter of type "date" and takes the EditText from the
                // parametersLayout child at the same index. With no date parameter, day stays null
                // and nothing opens.
                for(int paramCount = mainActivity.serviceParams.items.size(); paramIndex < paramCount; ++paramIndex) {
                    if (((ServiceParameter)mainActivity.serviceParams.items.get(paramIndex)).type.equals("date")) {
                        if (paramIndex > -1) {
                            day = (EditText)mainActivity.parametersLayout.getChildAt(paramIndex).findViewById(R.id.txtParameter);
                        }
                        break;
                    }
                }

                if(day != null){
                    // The picker starts on today, or on the field's current dd/MM/yyyy date when
                    // it has text. If that text will not parse, it starts on
                    // InputUtils.onParseError's fallback.
                    Calendar cal = Calendar.getInstance();
                    if(!InputUtils.textEquals(day,"")) {
                        Date initialDate = null;
                        try {
                            initialDate = new SimpleDateFormat("dd/MM/yyyy").parse(day.getText().toString().trim());
                        } catch (ParseException e) {
                            initialDate = InputUtils.onParseError(e);
                        }


                        cal.setTime(initialDate);
                    }
                    int year = cal.get(Calendar.YEAR);
                    // Calendar months are zero-based like DatePickerDialog's, so they pass through
                    // unchanged. DateSetListener adds one back when writing the text.
                    int month = cal.get(Calendar.MONTH);
                    int day_of_month = cal.get(Calendar.DAY_OF_MONTH);
                    // Kind 0 makes DateSetListener write the picked date straight into this
                    // EditText.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(mainActivity, new DateSetListener(day,0), year, month, day_of_month);
                    InputUtils.showDatePicker(
                            datePickerDialog.getDatePicker(), datePickerDialog
                    );
                }
                break;
            case 4:
                // The number counts as a mobile number only when serviceParams.operatorName equals
                // the string "1".
                Integer mobileNumberIndex=1;
                int initialState1 = Service.initialState;

                int numberIndex = service.indexOfParameterType("number");
                EditText numberInput = null;
                if(numberIndex > -1) {
                    numberInput = (EditText)service.parametersLayout.getChildAt(numberIndex).findViewById(R.id.txtParameter);
                }

                if(numberInput != null) {
                    // When no parameter has extra "1", the circle is "25". Otherwise the circle is
                    // read from that row's id view, so it can be empty or "0", which leads to the
                    // select-circle toast.
                    String circleId = "25";
                    int circleIndex = service.indexOfParameterExtra("1");
                    if(circleIndex > -1) {
                        View circleView = service.parametersLayout.getChildAt(circleIndex);
                        TextView circleIdView = (TextView)circleView.findViewById(R.id.tvParameterID);
                        EditText circleInput = (EditText)circleView.findViewById(R.id.txtParameter);
                        circleId = circleIdView.getText().toString().trim();
                        circleInput.getText().toString();
                    }

                    // Checks run in order: operator chosen (not empty, not "0"), number entered, a
                    // valid 10-digit mobile when the mobile type applies, and a circle present.
                    // The first failure shows an error and stops. Example: operatorName "1" with
                    // number "98765" fails on length and flags the field.
                    if(!ValidationUtils.isTextEqual(service.operatorIdText, "") && !ValidationUtils.isTextEqual(service.operatorIdText, "0")) {
                        if(InputUtils.textEquals(numberInput, "")) {
                            // A non-mobile number field shows its own hint as the error, so that
                            // field needs a hint set.
                            numberInput.setError(service.serviceParams.operatorName.equals(mobileNumberIndex.toString())?service.getResources().getString(R.string.please_enter_mobile_number):numberInput.getHint().toString());
                            numberInput.requestFocus();
                        } else if(service.serviceParams.operatorName.equals(mobileNumberIndex.toString()) && (numberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(numberInput.getText().toString().trim()))) {
                            numberInput.setError(service.getResources().getString(R.string.please_enter_valid_mobile_number));
                            numberInput.requestFocus();
                        } else if(!circleId.equals("") && !circleId.equals("0")) {
                            Intent plansIntent = new Intent(service, MobilePlansActivity.class);
                            plansIntent.putExtra("OperatorID", service.operatorIdText.getText().toString().trim());
                            plansIntent.putExtra("CircleID", circleId);
                            plansIntent.putExtra("MobileNumber", numberInput.getText().toString().trim());
                            // Both plan screens return under 5477, so Service handles their
                            // results in one place.
                            service.startActivityForResult(plansIntent,5477);
                        } else {
                            AppUtils.showToast(service, service.getResources().getString(R.string.please_select_circle));
                        }
                    } else {
                        AppUtils.showToast(service, service.getResources().getString(R.string.please_select_operator));
                    }
                }
            break;
            case 5:
                int initialState3 = Service.initialState;
                int mobileIndex = service.indexOfParameterType("number");
                EditText mobileInput = null;
                if(mobileIndex > -1) {
                    mobileInput = (EditText)service.parametersLayout.getChildAt(mobileIndex).findViewById(R.id.txtParameter);
                }

                if(mobileInput != null) {
                    // Same flow as action 4 but always treated as a mobile number, with no circle
                    // check. The operator field's text goes out as "OperatorID" via
                    // InputUtils.putTextExtra.
                    if(!ValidationUtils.isTextEqual(service.operatorIdText, "") && !ValidationUtils.isTextEqual(service.operatorIdText, "0")) {
                        if(InputUtils.textEquals(mobileInput, "")) {
                            mobileInput.setError(service.getResources().getString(R.string.please_enter_mobile_number));
                            mobileInput.requestFocus();
                        } else if(mobileInput.getText().toString().trim().length() == 10 && AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
                            Intent rechargePlansIntent = new Intent(service, PlansActivity.class);
                            rechargePlansIntent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                            InputUtils.putTextExtra(service.operatorIdText, rechargePlansIntent, "OperatorID");
                            service.startActivityForResult(rechargePlansIntent,5477);
                        } else {
                            mobileInput.setError(service.getResources().getString(R.string.please_enter_valid_mobile_number));
                            mobileInput.requestFocus();
                        }
                    } else {
                        AppUtils.showToast(service, service.getResources().getString(R.string.please_select_operator));
                    }
                }
               break;
            case 6:
                Boolean validateFlag = Boolean.valueOf(false);
                int initialState2 = Service.initialState;
                // Nothing is sent unless validateInputs(false) passes. Values are collected first
                // because the loop below reads each parameter.value.
                if(service.validateInputs(validateFlag)) {
                    try {
                        service.collectParameterValues();
                        HashMap params = new HashMap();
                        // Every value sent is passed through AppUtils.encrypt, starting with the
                        // service type (the notification id) and the operator id.
                        params.put("service_type", AppUtils.encrypt(service.serviceStatus.notificationId));
                        params.put("operator_id", AppUtils.encrypt(service.operatorIdText.getText().toString().trim()));
                        int index = 0;

                        for(int count = service.serviceParams.items.size(); index < count; ++index) {
                            ServiceParameter parameter = (ServiceParameter)service.serviceParams.items.get(index);
                            String parameterName = parameter.backendName;
                            String parameterType = parameter.type;
                            String parameterKey = parameter.backendName;
                            // A parameter whose backend name is "amount" is not put into params by
                            // this loop.
                            if(!parameterName.equals("amount")) {

                                if (parameterType.equals("select")) {
                                    // A select parameter's value is a JSON object, and only its
                                    // "key" is sent.
                                    JSONObject keyName2 = new JSONObject(parameter.value);
                                    String selectedKey = keyName2.getString("key");
                                    params.put(parameterKey, AppUtils.encrypt(selectedKey));
                                } else if (parameterType.equals("date")) {
                                    // the date picked as dd/MM/yyyy goes out in the parameter's own format (its data), if it has one
                                    String dateObj = parameter.data == null || parameter.data.equals("") ? parameter.value
                                            : new SimpleDateFormat(parameter.data).format(new SimpleDateFormat("dd/MM/yyyy").parse(parameter.value));
                                    // Example: with data "yyyy-MM-dd", a value of "05/03/…" goes
                                    // out as "…-03-05" before encryption.
                                    params.put(parameterKey, AppUtils.encrypt(dateObj));
                                } else {
                                    params.put(parameterKey, AppUtils.encrypt(parameter.value));
                                }
                            }
                            }

                        // Set only after every parameter is encoded. If the loop throws,
                        // requestState is left unchanged and nothing is sent.
                        service.requestState = service.stateConfirm;
                        ApiRequest request = new ApiRequest(service, service, ApiUrls.SERVICE_CONFIRM_URL, params,  service, Boolean.TRUE);
                        request.execute();
                    } catch (Exception e) {
                        // Bad select JSON, an unparsable date or an encryption failure all drop
                        // the request, printing only the stack trace.
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // The refresh screen gets the notification id and is started without expecting a
                // result.
                Intent refreshIntent = new Intent(service, HeavyRefresh.class);
                refreshIntent.putExtra("service_id", service.serviceStatus.notificationId);
                service.startActivity(refreshIntent);
                break;
        }
    }
}
