/*
 * One bank account's details as plain strings, Serializable so it can be passed in Intent extras.
 */
package app.listeners2;

import java.io.Serializable;

public final class BankAccountItem implements Serializable {
    public String bankName;
    public String accountNumber;
    public String accountHolderName;
    public String accountType;
    public String branch;
    public String ifsc;
    public String icon;
}
