package com.dalrorex;

import static com.dalrorex.LoginTest.next;
import static com.dalrorex.LoginTest.nextIntent;
import static com.dalrorex.LoginTest.passwordScreen;
import static com.dalrorex.LoginTest.toastShown;
import static com.dalrorex.LoginTest.typeOnKeyboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password: LoginWithPasswordOrOTPActivity -> VerifyMobile -> VerifyMobileOTPNormal -> ForgotPassword. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    static {
        Backend.get();
    }

    private static final String MOBILE = "9876500001";

    private static JSONObject login(String password) throws Exception {
        return Backend.post("login", new JSONObject().put("mobile_number", MOBILE).put("password", password), "");
    }

    @Test
    public void aVerifiedMobileSetsANewPassword() throws Exception {
        LoginWithPasswordOrOTPActivity screen = passwordScreen(MOBILE);
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, "Forgot password", View.FIND_VIEWS_WITH_TEXT);
        // Relies on the first view with this text being the link.
        found.get(0).performClick();
        VerifyMobile verify = (VerifyMobile) next(screen, VerifyMobile.class);
        ((EditText) verify.findViewById(R.id.txtMobileNumber)).setText(MOBILE);
        verify.findViewById(R.id.btnSend).performClick();
        Intent otpIntent = nextIntent(verify, VerifyMobileOTPNormal.class);
        // The OTP screen has to know it is in the forgot-password flow to go on to ForgotPassword.
        assertTrue(otpIntent.getBooleanExtra("isForgotPassword", false));
        Activity otp = Backend.launch(otpIntent);
        typeOnKeyboard(otp, Backend.get().otpFor(MOBILE));
        ForgotPassword forgot = (ForgotPassword) next(otp, ForgotPassword.class);

        EditText password = forgot.findViewById(R.id.txtNewPassword);
        EditText confirm = forgot.findViewById(R.id.txtConfirmPassword);
        password.setText("New@12345");
        // These differ only in the last character and must give the mismatch toast.
        confirm.setText("New@12346");
        forgot.findViewById(R.id.btnSetPassword).performClick();
        assertEquals(forgot.getString(R.string.new_password_and_confirm_password_do_not_match), ShadowToast.getTextOfLatestToast());
        // These match but must still fail the format rule, shown as the field's error and not as a
        // toast.
        password.setText("newpassword");
        confirm.setText("newpassword");
        forgot.findViewById(R.id.btnSetPassword).performClick();
        assertEquals(forgot.getString(R.string.password_validation_message), String.valueOf(password.getError()));
        assertFalse(forgot.isFinishing());

        password.setText("New@12345");
        confirm.setText("New@12345");
        forgot.findViewById(R.id.btnSetPassword).performClick();
        assertTrue(toastShown("Password reset successfully"));
        assertTrue(forgot.isFinishing());
        // The old password now fails and the new one works.
        assertEquals("0", login("Dist@1234").getString("status"));
        JSONObject answer = login("New@12345");
        assertEquals("1", answer.getString("status"));
        Backend.post("change_password", new JSONObject().put("old_password", "New@12345").put("new_password", "Dist@1234"),
                answer.getJSONObject("data").getString("token"));
    }

    @Test
    public void anUnknownMobileGetsNoOtp() throws Exception {
        VerifyMobile verify = (VerifyMobile) Backend.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VerifyMobile.class));
        verify.findViewById(R.id.btnSend).performClick();
        // An empty mobile is refused on the screen with a field error.
        assertEquals(verify.getString(R.string.please_enter_mobile_number), String.valueOf(verify.mobileInput.getError()));
        verify.mobileInput.setText("9811111111");
        verify.findViewById(R.id.btnSend).performClick();
        assertTrue(toastShown("Mobile number is not registered"));
        // No OTP may exist for the unregistered number.
        assertEquals(null, Backend.get().otpFor("9811111111"));
    }
}
