/*
 * One member listed for fund transfer, with the balance, the commission and its percent flag kept
 * as unparsed strings.
 */
package app.listeners2;

import java.io.Serializable;

public final class FundTransferItem implements Serializable {
    public String id;
    public String firstName;
    public String lastName;
    public String balance;
    public String displayId;
    public String businessName;
    public String commissionType;
    public String commission;
    public String isPercent;
    public String mobileNumber;
}
