/*
 * Serializable record of one transaction row, with every field held as text.
 */
package app.core;

import java.io.Serializable;

public final class TransactionDetail implements Serializable {
    public String date;
    public String type;
    public String number;
    public String amount;
    public String balance;
    public String status;
    public String remarks;
}
