// Stand-in for Firebase Auth (firebase-auth is not served): signs in with a phone credential that
// PhoneAuthProvider issued, checking the code locally instead of on Firebase's servers, or with a Google
// credential, whose account (sub, email, name, picture) it reads from the id token's claims without
// verifying Google's signature.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import android.net.Uri;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    /**
     * This stub keeps the user only in memory, so each process starts signed out. Firebase Auth
     * keeps the signed-in user across restarts.
     */
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof GoogleAuthCredential) {
            try {
                String[] jwt = ((GoogleAuthCredential) credential).idToken.split("\\.");
                JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
                String picture = claims.optString("picture", "");
                // The uid here is built from the token's sub, whereas Firebase issues its own uid.
                return signedIn(new FirebaseUser("google:" + claims.getString("sub"), null, claims.getString("email"),
                        claims.optString("name", null), picture.isEmpty() ? null : Uri.parse(picture)));
            } catch (Exception e) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                        "The supplied auth credential is malformed or has expired."));
            }
        }
        if (!(credential instanceof PhoneAuthCredential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "Unsupported credential"));
        }
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String phoneNumber = PhoneAuthProvider.check(phone.verificationId, phone.smsCode);
        if (phoneNumber == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The verification code is invalid."));
        }
        return signedIn(new FirebaseUser("phone:" + phoneNumber, phoneNumber, null, null, null));
    }

    private Task<AuthResult> signedIn(final FirebaseUser user) {
        currentUser = user;
        // The task is already complete on return, whereas Firebase's completes after its servers
        // answer.
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
