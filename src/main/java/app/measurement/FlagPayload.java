/*
 * A holder whose single method hands back its value as an Object.
 */
package app.measurement;

public interface FlagPayload {
    Object getValue();
}
