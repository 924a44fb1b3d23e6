/*
 * A bank's id and name. It is Serializable, so it can go into an intent or bundle.
 */
package v3;

import java.io.Serializable;

public final class BankInfo implements Serializable {
    public String id;
    public String name;
}
