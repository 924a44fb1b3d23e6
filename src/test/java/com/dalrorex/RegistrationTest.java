package com.dalrorex;

import static com.dalrorex.LoginTest.next;
import static com.dalrorex.LoginTest.nextIntent;
import static com.dalrorex.LoginTest.openLoginScreen;
import static com.dalrorex.LoginTest.toastShown;
import static com.dalrorex.LoginTest.typeOnKeyboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrorex.settings.MobileVerification;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.AppLinks;

/** Registering a new user: LoginActivity1 with an unknown number -> VerifyMobileOTPNormal -> Registration1. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    static {
        // Runs once when the class loads, before the first test.
        Backend.get();
    }

    /** The registration form the app opens for an unknown mobile number once its OTP is typed. */
    private static Registration1 registrationForm(String mobile) throws Exception {
        LoginActivity1 login = openLoginScreen();
        ((EditText) login.findViewById(R.id.txtLoginID)).setText(mobile);
        login.findViewById(R.id.btnNext).performClick();
        Intent otpIntent = nextIntent(login, VerifyMobileOTPNormal.class);
        // An unknown number gets the OTP screen in registration mode, not in login mode.
        assertTrue(otpIntent.getBooleanExtra("isNewUserOTPRegistration", false));
        Activity otp = Backend.launch(otpIntent);
        typeOnKeyboard(otp, Backend.get().otpFor(mobile));
        Registration1 form = (Registration1) next(otp, Registration1.class);
        // The OTP screen stays open because it waits for the form's result; finishing it here
        // would break that hand-back.
        assertFalse("the OTP screen waits for the form's result", otp.isFinishing());
        Backend.idleUntil(() -> !form.customer_support.isEmpty(), 15000);
        // The form arrives with the verified number already filled in.
        assertEquals(mobile, ((EditText) form.findViewById(R.id.txtMobileNumber)).getText().toString());
        return form;
    }

    private static void fill(Activity form, String email) throws Exception {
        ((EditText) form.findViewById(R.id.fName)).setText("Anil");
        ((EditText) form.findViewById(R.id.lName)).setText("Shinde");
        ((EditText) form.findViewById(R.id.txtEmailID)).setText(email);
        EditText taluka = form.findViewById(R.id.txtTaluka);
        ((EditText) form.findViewById(R.id.txtPincode)).setText("411001");
        // The pincode lookup fills taluka and state asynchronously, so state is read only after
        // taluka shows PUNE CITY.
        assertTrue(Backend.idleUntil(() -> taluka.getText().toString().equals("PUNE CITY"), 15000));
        assertEquals("MAHARASHTRA", ((EditText) form.findViewById(R.id.txtState)).getText().toString());
    }

    @Test
    public void newMobileNumberRegistersAfterItsOtp() throws Exception {
        String mobile = "9812345670";
        Registration1 form = registrationForm(mobile);
        fill(form, "anil.shinde@example.com");
        form.findViewById(R.id.btnRegister).performClick();
        // The success toast names the mobile number the login details were sent to.
        assertTrue(toastShown("Registration successful. Login details are sent to " + mobile));
        assertTrue(form.isFinishing());

        // the new user can log in with the password the server sent
        String sms = Backend.get().smsFor(mobile);
        // 9 is the length of "password ": "... password Abc@1234, PIN ..." gives "Abc@1234".
        String password = sms.substring(sms.indexOf("password ") + 9, sms.indexOf(", PIN"));
        JSONObject login = Backend.post("login", new JSONObject().put("mobile_number", mobile).put("password", password), "");
        assertEquals("1", login.getString("status"));
        JSONObject user = Backend.post("user_details", new JSONObject(), login.getJSONObject("data").getString("token"));
        // The server keeps the first name in capitals: "Anil" comes back as "ANIL".
        assertEquals("ANIL", user.getJSONObject("data").getString("first_name"));
        assertEquals("411001", user.getJSONObject("data").getString("pincode"));
    }

    @Test
    public void incompleteFormOrTakenEmailIsRefused() throws Exception {
        String mobile = "9812345671";
        Registration1 form = registrationForm(mobile);
        // An empty form is refused at the first field, first name, before any request.
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals(form.getString(R.string.please_enter_first_name),
                String.valueOf(((EditText) form.findViewById(R.id.fName)).getError()));

        // This email already belongs to another account, so the server refuses the form.
        fill(form, "suresh.kumar@example.com");
        form.findViewById(R.id.btnRegister).performClick();
        EditText email = form.findViewById(R.id.txtEmailID);
        // The email error comes from the server's answer, so it shows up only after the request
        // returns.
        assertTrue(Backend.idleUntil(() -> email.getError() != null, 15000));
        assertEquals("This email is already registered", email.getError().toString());
        assertFalse(form.isFinishing());
        assertEquals("2", Backend.post("check_mobile", new JSONObject().put("mobile", mobile), "").getString("status"));
        // No screen started within 200 ms of the refusal.
        assertNull(Backend.awaitNextStarted(form, 200));
    }

    @Test
    public void theTermsLinksOfTheLoginAndMemberRegistrationScreensOpenTheTerms() throws Exception {
        // Both screens keep their terms text under R.id.cbTerms.
        for (Class<?> screen : new Class<?>[]{LoginActivity.class, MobileVerification.class}) {
            Activity activity = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
            TextView terms = activity.findViewById(R.id.cbTerms);
            ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
            // Exactly one link is expected in the terms text; the screen's name tells which screen
            // failed.
            assertEquals(screen.getName(), 1, links.length);
            // Calls the span's onClick directly, as a tap on the link would.
            links[0].onClick(terms);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(AppLinks.termsUrl, web.getStringExtra("Url"));
        }
    }
}
