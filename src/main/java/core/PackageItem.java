/*
 * Serializable id, name and customer type; toString returns the name, so list adapters display it.
 */
package core;

import java.io.Serializable;

public final class PackageItem implements Serializable {
    public String id;
    public String name;
    public String customerType;

    @Override
    public String toString() {
        return name;
    }
}
