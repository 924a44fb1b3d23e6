package app.auth;

/** A second factor enrolled for a user (the enrollment id, its display name and when it was enrolled). */
public abstract class MfaInfo {
    public final String uid;
    public final String displayName;
    public final long enrollmentTimestamp;

    protected MfaInfo(String uid, String displayName, long enrollmentTimestamp) {
        this.uid = uid;
        this.displayName = displayName;
        this.enrollmentTimestamp = enrollmentTimestamp;
    }
}
