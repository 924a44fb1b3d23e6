/*
 * Serializable, mutable holder of one QR collection record's string fields; QrCollectionAdapter
 * reads it when binding a row.
 */
package app.core;

import java.io.Serializable;

public final class QrCollectionItem implements Serializable {

    public String customerName;
    public String date;
    public String number;
    public String referenceNo;
    public String status;
    public String transactionId;
    public String amount;

}
