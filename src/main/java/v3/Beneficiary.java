/*
 * A payee's account number, IFSC and bank. All fields are strings, verified included.
 */
package v3;

import java.io.Serializable;

public final class Beneficiary implements Serializable {
    public String id;
    public String name;
    public String accountNumber;
    public String ifsc;
    public String bank;
    public String verified;
}
