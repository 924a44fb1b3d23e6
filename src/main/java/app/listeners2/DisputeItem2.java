/*
 * A submitted complaint and its handling state, held as Serializable strings.
 */
package app.listeners2;

import java.io.Serializable;

public final class DisputeItem2 implements Serializable {
    public String transactionId;
    public String message;
    public String status;
    public String adminRemark;
    public String date;
    public String complaintNumber;
}
