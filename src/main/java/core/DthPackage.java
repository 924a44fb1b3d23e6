/*
 * Serializable package record: key, name, description and amount, all Strings.
 */
package core;

import java.io.Serializable;

public final class DthPackage implements Serializable {
    public String key;
    public String name;
    public String description;
    public String amount;
}
