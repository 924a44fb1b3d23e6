/*
 * Parses a JSON reply of the form {status, data[], message} into a list and hands it to the
 * activity that asked for it. The constructor chosen fixes the mode. The ArrayListCallback
 * constructor sets 0 and builds BankItem rows from id and name. The OperatorListCallback
 * constructor sets 1 and builds one string map per recharge, with the amount and date reformatted.
 * When isError is true nothing is delivered. A status other than "1" shows the message as a toast
 * and delivers an empty list.
 */
package app.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;

public final class JsonResponseHandler implements ApiResponseListener {

    public final AppCompatActivity context;
    /**
     * Stored as an AppCompatActivity but cast back to ArrayListCallback or OperatorListCallback
     * according to mode, so it must implement the matching interface.
     */
    public final AppCompatActivity callback;

    /**
     * 0 for bank rows; any other value takes the per-recharge map branch.
     */
    public final int mode;

    public JsonResponseHandler(AppCompatActivity context, AppCompatActivity activity, HashMap map, ArrayListCallback callback) {
        this.mode = 0;
        this.context = context;
        this.callback = (AppCompatActivity) callback;
    }

    public JsonResponseHandler(AppCompatActivity context, AppCompatActivity activity, OperatorListCallback callback, HashMap map) {
        this.mode = 1;
        this.context = context;
        this.callback = (AppCompatActivity) callback;
    }

    @Override
    public void onResponse(String data, boolean isError) {
        switch (mode) {
            case 0: {
                // When isError is true the callback is never invoked, so the caller receives
                // nothing at all for a failed request.
                if (!isError) {
                    ArrayList<BankItem> list = new ArrayList<>();

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            JSONArray services = jsonObject.getJSONArray("data");
                            for (int i = 0; i < services.length(); i++) {
                                JSONObject servicesGet = services.getJSONObject(i);
                                String id = servicesGet.getString("id");
                                String operatorName = servicesGet.getString("name");

                                list.add(new BankItem(id, operatorName));
                            }
                        } else {
                            String errorMessage = jsonObject.getString("message");
                            AppUtils.showToast(context, errorMessage);
                        }
                    } catch (Exception e) {
                        // Any parse error stops the loop, but the rows added before it are still
                        // delivered below.
                        e.printStackTrace();
                    }

                    ((ArrayListCallback) callback).onListLoaded(list);
                }
                break;
            }
            default: {
                if (!isError) {
                    ArrayList<HashMap<String, String>> list = new ArrayList<>();

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            JSONArray services = jsonObject.getJSONArray("data");
                            for (int i = 0; i < services.length(); i++) {
                                JSONObject servicesGet = services.getJSONObject(i);
                                String oid = servicesGet.getString("operator_id");
                                String opname = servicesGet.getString("operator_name");
                                String number = servicesGet.getString("number");
                                String amount = servicesGet.getString("recharge_amount");
                                String date = servicesGet.getString("recharge_date");
                                String status1 = servicesGet.getString("status");
                                String rechID = servicesGet.getString("recharge_id");
                                String opiconurl = servicesGet.getString("icon");

                                // An unparseable amount becomes zero. A zero of any scale is
                                // replaced by a scale-0 zero, and any other value loses its
                                // trailing zeros. So "0.00" gives "0" and "10.50" gives "10.5".
                                // "100" still gives "100", because toPlainString does not print
                                // the 1E+2 form that stripTrailingZeros produces.
                                BigDecimal decimal = null;
                                try {
                                    decimal = new BigDecimal(amount);
                                } catch (Exception e) {
                                    decimal = BigDecimal.ZERO;
                                }

                                if (decimal.signum() == 0) {
                                    decimal = new BigDecimal(BigInteger.ZERO, 0);
                                } else {
                                    decimal = decimal.stripTrailingZeros();
                                }

                                String parsedAmount = decimal.toPlainString();

                                String x = date;
                                // Converts the 24-hour server timestamp into a 12-hour
                                // day/month/year form with an AM/PM marker. A date that does not
                                // match throws ParseException, which ends the whole loop through
                                // the outer catch.
                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                                Date ot = input.parse(x);
                                String transactionDate = output.format(ot);

                                HashMap<String, String> map = new HashMap<>();
                                // Two keys are renamed on the way out: operator_name becomes
                                // "operator" and icon becomes "operator_image".
                                map.put("operator_id", oid);
                                map.put("operator", opname);
                                map.put("number", number);
                                map.put("amount", parsedAmount);
                                map.put("date", transactionDate);
                                map.put("status", status1);
                                map.put("recharge_id", rechID);
                                map.put("operator_image", opiconurl);

                                list.add(map);
                            }
                        } else {
                            // A status other than "1" must carry a message field. Without it
                            // getString throws, no toast appears, and the empty list is still
                            // delivered.
                            String errorMessage = jsonObject.getString("message");
                            AppUtils.showToast(context, errorMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ((OperatorListCallback) callback).onOperatorsLoaded(list);
                }
                break;
            }
        }
    }
}
