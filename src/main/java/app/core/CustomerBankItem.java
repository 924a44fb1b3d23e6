/*
 * Holds one saved customer bank account as text fixed at construction: holder, bank id and name,
 * account type and number, IFSC, branch and mobile number.
 */
package app.core;

import java.io.Serializable;

public final class CustomerBankItem implements Serializable {
    public final String id;
    public final String accountHolderName;
    public final String bankId;
    public final String bankName;
    public final String accountType;
    public final String accountNumber;
    public final String ifsc;
    public final String branch;
    public final String mobileNumber;

    /**
     * All nine parameters are Strings, so swapped arguments still compile; keep them in the order
     * of the fields.
     */
    public CustomerBankItem(String id, String accountHolderName, String bankId, String bankName, String accountType,
                            String accountNumber, String ifsc, String branch, String mobileNumber) {
        this.id = id;
        this.accountHolderName = accountHolderName;
        this.bankId = bankId;
        this.bankName = bankName;
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.ifsc = ifsc;
        this.branch = branch;
        this.mobileNumber = mobileNumber;
    }

    /**
     * Shows the bank name wherever the item is rendered through toString, such as an ArrayAdapter
     * row.
     */
    @Override
    public String toString() {
        return bankName;
    }
}
