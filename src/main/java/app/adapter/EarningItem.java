/*
 * Immutable Serializable record of one earning entry, holding ten strings set once by the
 * constructor.
 */
package app.adapter;

import java.io.Serializable;

public final class EarningItem implements Serializable {
    public final String number;
    public final String amount;
    public final String operatorId;
    public final String transactionId;
    public final String commission;
    public final String operatorName;
    public final String serviceType;
    public final String dateTime;
    public final String customerName;
    public final String operatorImage;

    /**
     * Every argument is a String taken by position, so swapping two of them still compiles;
     * callers must follow this exact order.
     */
    public EarningItem(String number, String amount, String operatorId, String transactionId, String commission,
                       String operatorName, String serviceType, String dateTime, String customerName,
                       String operatorImage) {
        this.number = number;
        this.amount = amount;
        this.operatorId = operatorId;
        this.transactionId = transactionId;
        this.commission = commission;
        this.operatorName = operatorName;
        this.serviceType = serviceType;
        this.dateTime = dateTime;
        this.customerName = customerName;
        this.operatorImage = operatorImage;
    }
}
