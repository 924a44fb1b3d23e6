/*
 * Holds one statement line: its date, credit, debit and running balance as BigDecimal, and its
 * remark, type and recharge number as text.
 */
package app.core;

import java.io.Serializable;
import java.math.BigDecimal;

public final class TransactionRecord implements Serializable {
    public String date;
    public BigDecimal credit;
    public BigDecimal debit;
    public BigDecimal balance;
    public String remark;
    public String type;
    public String rechargeNumber;

    /**
     * Leaves all seven fields null; they are public and can be set afterwards.
     */
    public TransactionRecord() {
    }

    /**
     * Sets six fields; rechargeNumber stays null unless it is assigned afterwards.
     */
    public TransactionRecord(String date, BigDecimal credit, BigDecimal debit, BigDecimal balance, String remark, String type) {
        this.date = date;
        this.credit = credit;
        this.debit = debit;
        this.balance = balance;
        this.remark = remark;
        this.type = type;
    }
}
