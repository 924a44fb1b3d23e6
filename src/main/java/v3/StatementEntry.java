/*
 * One statement line, with type, amount and narration all kept as strings.
 */
package v3;

import java.io.Serializable;

public final class StatementEntry implements Serializable {
    public String type;
    public String amount;
    public String narration;
}
