/*
 * Carries one transaction as mutable text fields: operator, number, status code, amount, ids,
 * date, service, message, image name, consumer name, four optional fields, commission and payment
 * mode. TransactionAdapter reads the number, amount, date, status and operatorImage to draw a row.
 * The class implements Serializable, and every field is a String.
 */
package app.core;

import java.io.Serializable;

public final class TransactionItem implements Serializable {
    public String operatorId;
    public String operatorName;
    public String number;
    /**
     * Holds the code that TransactionAdapter tests with InputUtils.isStatus for the values 1 to 4.
     */
    public String status;
    public String amount;
    public String transactionId;
    public String date;
    public String operatorReference;
    public String service;
    public String message;
    public String operatorImage;
    public String consumerName;
    /**
     * The four optional fields have no fixed meaning here; the constructors fill them by position.
     */
    public String optional1;
    public String optional2;
    public String optional3;
    public String optional4;
    public String commission;
    public String paymentMode;

    /**
     * All eighteen parameters are Strings, so the compiler cannot catch swapped arguments. Keep
     * this order: operator id, name, number, status, amount, transaction id, date, operator
     * reference, service, message, image, consumer name, optional1 to optional4, commission,
     * payment mode.
     */
    public TransactionItem(String operatorId, String operatorName, String number, String status, String amount,
                           String transactionId, String date, String operatorReference, String service, String message,
                           String operatorImage, String consumerName, String optional1, String optional2,
                           String optional3, String optional4, String commission, String paymentMode) {
        this.operatorId = operatorId;
        this.operatorName = operatorName;
        this.number = number;
        this.status = status;
        this.amount = amount;
        this.transactionId = transactionId;
        this.date = date;
        this.operatorReference = operatorReference;
        this.service = service;
        this.message = message;
        this.operatorImage = operatorImage;
        this.consumerName = consumerName;
        this.optional1 = optional1;
        this.optional2 = optional2;
        this.optional3 = optional3;
        this.optional4 = optional4;
        this.commission = commission;
        this.paymentMode = paymentMode;
    }

    public TransactionItem(String operatorId, String operatorName, String number, String status, String amount,
                           String transactionId, String date, String operatorReference, String service, String message,
                           String operatorImage, String optional1, String optional2, String optional3,
                           String optional4, String commission, String paymentMode) {
        // Forwards the arguments in order and puts an empty string, not null, into consumerName.
        // The overloads differ only in argument count: a 17-argument call makes its twelfth
        // argument optional1, while an 18-argument call makes its twelfth argument consumerName.
        this(operatorId, operatorName, number, status, amount, transactionId, date, operatorReference, service,
                message, operatorImage, "", optional1, optional2, optional3, optional4, commission, paymentMode);
    }
}
