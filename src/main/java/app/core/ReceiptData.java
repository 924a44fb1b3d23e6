/*
 * Serializable, mutable set of strings describing one transaction receipt, plus an untyped item
 * list. Every field stays null until its user sets it.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class ReceiptData implements Serializable {
    public String transactionId;
    public String operatorName;
    public String operatorId;
    public String number;
    public String customerName;
    public String amount;
    public String date;
    public String balance;
    public String status;
    public String message;
    public String referenceId;
    public ArrayList items;
}
