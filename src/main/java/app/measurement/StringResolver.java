/*
 * Maps a name and a default value to a string; the lookup itself is left to implementations.
 */
package app.measurement;

public interface StringResolver {
    String resolve(String name, String defaultValue);
}
