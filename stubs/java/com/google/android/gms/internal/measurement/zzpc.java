package com.google.android.gms.internal.measurement;

// Stand-in for a flag holder of play-services-measurement-impl (the version the app was built with is not served):
// the flag reads its default, 0.
public final class zzpc {
    public static long zzan() {
        return 0L;
    }
}
