/*
 * Holds one shared instance, created when the class is loaded.
 */
package app.util3;

import java.util.LinkedHashMap;

public final class SharedRegistry {
    public static final SharedRegistry instance = new SharedRegistry();

    static {
        new LinkedHashMap<>();
    }
}
