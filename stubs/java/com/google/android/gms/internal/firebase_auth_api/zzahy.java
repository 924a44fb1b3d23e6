// Stand-in for firebase-auth-api's MFA enrollment record (zzahy; firebase-auth is not served): the
// enrollment as the server returns it, read by app.util2.ParcelWriter.toMfaInfo.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzahy {
    private final long enrolledAt;
    private final Object totpInfo;
    private final String displayName;
    private final String mfaEnrollmentId;
    private final String phoneInfo;

    public zzahy(String mfaEnrollmentId, String displayName, long enrolledAt, String phoneInfo, Object totpInfo) {
        this.mfaEnrollmentId = mfaEnrollmentId;
        this.displayName = displayName;
        this.enrolledAt = enrolledAt;
        this.phoneInfo = phoneInfo;
        this.totpInfo = totpInfo;
    }

    public long zza() {
        return enrolledAt;
    }

    public Object zzb() {
        return totpInfo;
    }

    public String zzc() {
        return displayName;
    }

    public String zzd() {
        return mfaEnrollmentId;
    }

    public String zze() {
        return phoneInfo;
    }
}
