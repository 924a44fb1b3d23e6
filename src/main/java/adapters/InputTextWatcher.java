/*
 * One TextWatcher shared by several screens; the integer mode picks the behaviour and the screen
 * type that target is cast to. Modes 0 to 7 act only after an edit: each sends a pincode,
 * mobile-number or commission update, or resets a transfer form, reading and writing fields on the
 * target screen. Modes 8 and above cap a free-text field at 30 words. In that case
 * beforeTextChanged locks the length once the limit is hit, and onTextChanged cuts off any extra
 * words.
 */
package adapters;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dalrorex.R;
import com.dalrorex.Registration;
import com.dalrorex.Registration1;
import com.dalrorex.UserRegistration;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMT;
import com.dalrorex.home.Service;
import com.dalrorex.profile.Profile;
import com.dalrorex.settings.FundTransferRequest;
import com.dalrorex.settings.MemberRegistration;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import app.util.CommonUtils;
import app.core.ApiUrls;
import app.core.AppUtils;
import util.InputUtils;
import network.ApiRequest;

// The mode selects which screen and behaviour this watcher serves.
public final class InputTextWatcher implements TextWatcher {
    /**
     * Modes 0 to 7 each map to one screen class in afterTextChanged; 8 and above use the
     * word-limit branches.
     */
    public final int mode;
    /**
     * Cast to the screen class that matches mode; pairing a mode with the wrong screen throws
     * ClassCastException on the first edit.
     */
    public final KeyEvent.Callback target;

    public InputTextWatcher(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Only modes 8 and above do anything here; they enforce the 30-word cap after the text has
     * changed.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: ;
                return;
            default:
                // Keep only the first 30 words
                EditText ed = (EditText) target;
                String editText = ed.getText().toString().trim();
                String[] words = editText.split("\\s+");
                // Text split on runs of whitespace; for example, 32 words are rebuilt from the
                // first 30, joined by single spaces, and anything else is dropped.
                if (words.length > 30) {
                    String result = "";
                    for (int i = 0; i < 30; i++) {
                        if (!result.equals("")) {
                            result += " ";
                        }
                        result = new StringBuilder(result).append(words[i]).toString();
                    }
                    // setText fires this watcher again, but the new text has exactly 30 words, so
                    // the cut does not repeat.
                    ed.setText(result);
                }
                return;
        }
    }

    /**
     * For modes 8 and above, sets or clears a length filter depending on how many words the field
     * already holds.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: ;
                return;
            default:
                // Block further typing once 30 words are reached
                EditText ed = (EditText) target;
                String editText = ed.getText().toString().trim();
                // Splitting an empty string yields one empty element, so empty text is treated as
                // zero words.
                String[] words = editText.isEmpty() ? new String[0] : editText.split("\\s+");

                // count is 0 when nothing is being replaced, i.e. a pure insertion. At 30 or more
                // words the field is capped at its current length, which still allows deletions
                // but no growth. Any other case removes all filters.
                if (count == 0 && words.length >= 30) {
                    int maxLength = ed.getText().length();
                    ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                } else {
                    ed.setFilters(new InputFilter[]{});
                }
                return;
            // Mode 8 jumps straight to this empty case, so for it only the trimming in
            // onTextChanged applies; modes 9 and above run the default branch.
            case 8: ;
        }
    }

    /**
     * Modes 0 to 7 respond to the finished edit on their screen; other modes do nothing here.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                String mobile = editable.toString();
                // Sends a lookup only for non-empty input that AppUtils.isValidMobile accepts.
                // Both the number and the service type from serviceStatus are encrypted before
                // sending.
                if (mobile.length() > 0) {
                    if (AppUtils.isValidMobile(mobile)) {
                        String mobnumber = ((Service) this.target).serviceStatus.notificationId;
                        HashMap<String, String> apirequest = new HashMap<>();
                        apirequest.put("number", AppUtils.encrypt(mobile));
                        apirequest.put("service_type", AppUtils.encrypt(mobnumber));
                        ((Service) this.target).requestState = ((Service) this.target).stateCircles;
                        new ApiRequest((Service) target, (Service) target, ApiUrls.operatorFetchUrl, apirequest, (Service) target, Boolean.TRUE).execute();
                    }
                }
                return;
            case 1:
                // Pincode lookup runs only after the profile data has loaded and the trimmed
                // pincode is exactly 6 characters.
                if (((Profile) this.target).dataLoaded && InputUtils.trimmedLength(((Profile) this.target).pinCodeInput) == 6) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("pincode", AppUtils.encrypt(((Profile) this.target).pinCodeInput.getText().toString().trim()));
                    new ApiRequest((Profile) target, (Profile) target, ApiUrls.pincodeUrl, data, (Profile) target, Boolean.TRUE).execute();
                }
                return;

            case 2:
                FundTransferRequest uiReally = (FundTransferRequest) target;
                String getType = uiReally.autoTxt.getText().toString().trim();
                // Commission is shown only when commissionType is neither empty nor "1", isPercent
                // matches code 1, and the selected type equals the add_funding string.
                if (!uiReally.commissionType.equals("") && !uiReally.commissionType.equals("1") && InputUtils.matchesCode(1, uiReally.isPercent) && getType.equals(uiReally.getResources().getString(R.string.add_funding))) {
                    BigDecimal mainAmount;
                    BigDecimal commissionPercent;
                    BigDecimal comm;

                    // Amount or commission text that does not parse counts as zero, so the
                    // displayed commission becomes 0.00 rather than the edit failing.
                    try {
                        mainAmount = new BigDecimal(uiReally.amountTxt.getText().toString().trim());
                    } catch (Exception e) {
                        mainAmount = BigDecimal.ZERO;
                    }
                    try {
                        comm = new BigDecimal(uiReally.commission);
                    } catch (Exception e) {
                        comm = BigDecimal.ZERO;
                    }
                    // Percentage of the amount rounded half-up to 2 places: amount 1000 and
                    // commission 2.5 give 2500 / 100 = 25.00.
                    commissionPercent = comm.multiply(mainAmount);
                    commissionPercent = commissionPercent.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                    CommonUtils.setScaledText(commissionPercent, 2, RoundingMode.HALF_UP, uiReally.txtCommission);
                }
                return;
            case 3:
                MemberRegistration uiiReally = (MemberRegistration) this.target;
                // Same 6-character pincode rule; currentRequest is set to REQUEST_FETCH_LOCATION
                // before the call.
                if (InputUtils.trimmedLength(uiiReally.pincodeField) == 6) {
                    HashMap<String, String> pinCodeData = new HashMap<>();
                    InputUtils.putEncoded(uiiReally.pincodeField, pinCodeData, "pincode");
                    uiiReally.currentRequest = uiiReally.REQUEST_FETCH_LOCATION;
                    new ApiRequest((MemberRegistration) target, (MemberRegistration) target, ApiUrls.pincodeUrl, pinCodeData, (MemberRegistration) target, Boolean.TRUE).execute();
                }
                return;
            case 4:
                Registration uRealy = (Registration) target;
                // Same pincode lookup for this screen, with requestState set to requestLookup
                // first.
                if (uRealy.pincodeField.getText().toString().trim().length() == 6) {
                    HashMap<String, String> data = new HashMap<>();
                    InputUtils.putEncodedText(uRealy.pincodeField, data, "pincode");
                    uRealy.requestState = uRealy.requestLookup;
                    new ApiRequest((Registration) target, (Registration) target, ApiUrls.pincodeUrl, data, (Registration) target, Boolean.TRUE).execute();
                }
                return;
            case 5:
                Registration1 uithreeRealy = (Registration1) target;
                // Same pincode lookup, with flag set to GET_STATE_DETAILS before the request is
                // sent.
                if (uithreeRealy.txtPincode.getText().toString().trim().length() == 6) {
                    HashMap<String, String> data = new HashMap<>();
                    InputUtils.putEncodedText(uithreeRealy.txtPincode, data, "pincode");
                    uithreeRealy.flag = uithreeRealy.GET_STATE_DETAILS;
                    new ApiRequest((Registration1) target, (Registration1) target, ApiUrls.pincodeUrl, data, (Registration1) target, Boolean.TRUE).execute();
                }
                return;
            case 6:
                UserRegistration uifRealy = (UserRegistration) this.target;
                // Same pincode lookup, with step set to pincodeStep before the request is sent.
                if (InputUtils.trimmedLength(uifRealy.pincodeInput) == 6) {
                    HashMap<String, String> data = new HashMap<>();
                    InputUtils.putEncoded(uifRealy.pincodeInput, data, "pincode");
                    uifRealy.step = uifRealy.pincodeStep;
                    new ApiRequest((UserRegistration) target, (UserRegistration) target, ApiUrls.pincodeUrl, data, (UserRegistration) target, Boolean.TRUE).execute();
                }
                return;
            case 7:
                Pay2NewDMT uisixReally = (Pay2NewDMT) target;
                // Any edit on this screen drops earlier charges and OTP state. View Charges and
                // Generate OTP reappear, while the charges panel, transfer button and OTP field
                // are hidden, and the OTP and tvCCF texts are cleared.
                uisixReally.btnViewCharges.setVisibility(View.VISIBLE);
                uisixReally.chargesLayout.setVisibility(View.GONE);
                uisixReally.btnTransfer.setVisibility(View.GONE);
                uisixReally.txtOTP.setVisibility(View.GONE);
                uisixReally.btnGenerateOTP.setVisibility(View.VISIBLE);
                uisixReally.txtOTP.setText("");
                uisixReally.tvCCF.setText("");
                return;
            default: ;
        }
    }

    private void handleEditableUpdate(Editable editable) {
    }

    private void handleAfterEdit(Editable editable) {
    }


    private void unusedHookC(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookD(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookE(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookF(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookG(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookH(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookI(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookJ(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookK(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookL(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookM(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookN(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookO(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookP(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookQ(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookR(int start, int before, int count, CharSequence sequence) {
    }

    private void unusedHookS(int start, int before, int count, CharSequence sequence) {
    }
}
