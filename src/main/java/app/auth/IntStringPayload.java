/*
 * Adds a totpInfo object, stored as given, to the common enrolled-factor fields.
 */
package app.auth;

/** A TOTP second factor. */
public class IntStringPayload extends MfaInfo {
    public final Object totpInfo;

    public IntStringPayload(String uid, String displayName, long enrollmentTimestamp, Object totpInfo) {
        super(uid, displayName, enrollmentTimestamp);
        this.totpInfo = totpInfo;
    }
}
