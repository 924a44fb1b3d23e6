/*
 * Serializable pair of string key and value, held in public mutable fields.
 */
package app.core;

import java.io.Serializable;

public final class KeyValueItem implements Serializable {
    public String key;
    public String value;
}
