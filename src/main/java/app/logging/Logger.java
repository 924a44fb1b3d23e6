/*
 * Writes a labelled pair of ints to the debug log under the tag FIAM.Display, e.g. log("size", 3,
 * 4) gives "size: (3, 4)".
 */
package app.logging;

import android.util.Log;

public final class Logger {

    public static void log(String label, int first, int second) {
        Log.d("FIAM.Display", label + ": (" + first + ", " + second + ")");
    }
}
