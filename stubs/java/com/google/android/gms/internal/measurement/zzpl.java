package com.google.android.gms.internal.measurement;

// Stand-in for a flag holder of play-services-measurement-impl (the version the app was built with is not served):
// the flag reads its default, off.
public final class zzpl {
    public static boolean zza() {
        return false;
    }
}
