package app.remitter;

import java.util.ArrayList;

// Receives the DMT remitter details (RetailerRequest): status "1" found, "3" not registered, "4" mobile to verify
public interface ResponseCallback {
    void onVerificationResult(String status, String mobile, String firstName, String lastName,
                              String city, String pincode, String limitConsumed, String limitAvailable,
                              ArrayList beneficiaries, String referenceKey, String pidwadh);
}
