package app.measurement;

import android.content.Context;

/** The context measurement flags are read in: null until measurement starts, and FlagValue answers its default until then. */
public final class FlagContext {
    public static volatile Context instance;
}
