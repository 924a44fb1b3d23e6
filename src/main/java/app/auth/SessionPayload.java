/*
 * Adds the enrolled phone number to the common enrolled-factor fields.
 */
package app.auth;

/** A phone second factor. */
public class SessionPayload extends MfaInfo {
    public final String phoneNumber;

    /**
     * The timestamp comes first here, while MfaInfo's constructor takes it third; the arguments
     * are reordered when passed to super.
     */
    public SessionPayload(long enrollmentTimestamp, String uid, String displayName, String phoneNumber) {
        super(uid, displayName, enrollmentTimestamp);
        this.phoneNumber = phoneNumber;
    }
}
