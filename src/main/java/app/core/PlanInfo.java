/*
 * Holds one plan's id, code, duration, day count and amount, all kept as text.
 */
package app.core;

import java.io.Serializable;

public final class PlanInfo implements Serializable {
    public String planId;
    public String planCode;
    public String duration;
    public String durationInDays;
    public String amount;
}
