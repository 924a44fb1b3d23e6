/*
 * Holds one plan's description, amount and validity as text; PlanCategory holds lists of these.
 */
package app.core;

import java.io.Serializable;

public final class PlanItem implements Serializable {
    public String description;
    public String amount;
    public String validity;
}
