package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mukesh.OtpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LibraryStandInsTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void otpViewCallsItsListenerOnceAllDigitsAreIn() {
        OtpView otpView = new OtpView(activity());
        String[] completed = new String[1];
        otpView.setOtpCompletionListener(otp -> completed[0] = otp);
        otpView.setText("12345");
        assertEquals(null, completed[0]);
        otpView.setText("123456");
        assertEquals("123456", completed[0]);
    }

    @Test
    public void phoneAuthSendsACodeToTheLogAndAcceptsOnlyThatCode() {
        String[] verificationId = new String[1];
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+919876543210", 60L, TimeUnit.SECONDS, activity(),
                    new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                        @Override
                        public void onVerificationCompleted(PhoneAuthCredential credential) {
                        }

                        @Override
                        public void onVerificationFailed(FirebaseException exception) {
                        }

                        @Override
                        public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                            verificationId[0] = id;
                        }
                    });
        } finally {
            System.setOut(out);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(verificationId[0]);
        Matcher matcher = Pattern.compile("PhoneAuth: code (\\d{6}) for \\+919876543210").matcher(log.toString());
        assertTrue(matcher.find());

        Task<AuthResult> wrong = FirebaseAuth.getInstance().signInWithCredential(
                PhoneAuthProvider.getCredential(verificationId[0], matcher.group(1).equals("000000") ? "111111" : "000000"));
        assertFalse(wrong.isSuccessful());
        assertTrue(wrong.getException() instanceof FirebaseAuthInvalidCredentialsException);

        Task<AuthResult> right = FirebaseAuth.getInstance().signInWithCredential(
                PhoneAuthProvider.getCredential(verificationId[0], matcher.group(1)));
        assertTrue(right.isSuccessful());
        assertEquals("+919876543210", right.getResult().getUser().getPhoneNumber());
    }

    @Test
    public void remoteConfigAnswersTheDefaultsOrFalse() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaultsAsync(Collections.emptyMap());
        assertFalse(config.getBoolean("turn_app_off"));
        config.setDefaultsAsync(Collections.singletonMap("turn_app_off", true));
        assertTrue(config.getBoolean("turn_app_off"));
        config.setDefaultsAsync(Collections.emptyMap());
    }

    public static class RecordingService extends FirebaseMessagingService {
        RemoteMessage received;

        @Override
        public void onMessageReceived(RemoteMessage message) {
            received = message;
        }
    }

    @Test
    public void aPushIsDeliveredToTheMessagingService() {
        RecordingService service = Robolectric.setupService(RecordingService.class);
        Intent push = new Intent().putExtra("gcm.n.title", "Recharge").putExtra("gcm.n.body", "Done")
                .putExtra("operator", "Jio").putExtra("google.sent_time", 1234L);
        service.handleIntent(push);
        assertEquals("Recharge", service.received.getNotification().getTitle());
        assertEquals("Done", service.received.getNotification().getBody());
        assertEquals(Collections.singletonMap("operator", "Jio"), service.received.getData());
        assertEquals(1234L, service.received.getSentTime());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scratchViewRevealsAndCallsBack() {
        ScratchView scratchView = new ScratchView(Robolectric.buildActivity(AppCompatActivity.class).get(), null);
        scratchView.layout(0, 0, 40, 40);
        boolean[] revealed = new boolean[1];
        scratchView.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView view) {
                revealed[0] = true;
            }

            @Override
            public void onRevealPercentChangedListener(ScratchView view, float percent) {
            }
        });
        scratchView.checkRevealed();
        assertFalse(revealed[0]);
        scratchView.reveal();
        assertTrue(revealed[0]);
        assertTrue(scratchView.isRevealed());
    }
}
