/*
 * Serializable record of a wrong-number recharge, holding both numbers, its status, reference,
 * description, remark, date and operator image as strings.
 */
package adapters;

import java.io.Serializable;

public final class WrongRechargeItem implements Serializable {
    public String operatorImage;
    public String rightNumber;
    public String wrongNumber;
    public String status;
    public String referenceNumber;
    public String description;
    public String remark;
    public String date;
}
