/*
 * Mutable holder pairing a string key with a string value.
 */
package adapters;

public final class KeyValue {

    public String value;
    public String key;

}
