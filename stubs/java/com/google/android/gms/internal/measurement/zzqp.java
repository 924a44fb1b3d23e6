package com.google.android.gms.internal.measurement;

// Stand-in for a flag holder of play-services-measurement-impl (the version the app was built with is not served):
// both flags read their default, off.
public final class zzqp {
    public static boolean zzg() {
        return false;
    }

    public static boolean zzh() {
        return false;
    }
}
