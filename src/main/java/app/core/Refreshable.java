/*
 * Anything that can be told to reload itself through one no-argument call.
 */
package app.core;

public interface Refreshable {
    void refresh();
}
