/*
 * Serializable record of a fund request, holding its banks, amount, mode, status, remark and dates
 * as mutable strings.
 */
package app.adapter;

import java.io.Serializable;

public final class FundRequestItem implements Serializable {
    public String transactionNumber;
    public String amount;
    public String fromBank;
    public String toBank;
    public String status;
    public String requestDate;
    public String paymentMode;
    public String processDate;
    public String remark;
    public String paymentDate;
}
