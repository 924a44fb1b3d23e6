/*
 * Serializable description of one service input field; every attribute, flags included, is held as
 * a String.
 */
package common;

import java.io.Serializable;

public final class ServiceParameter implements Serializable {
    public String label;
    /**
     * ServiceConfirm treats "hidden" and "select" specially.
     */
    public String type;
    public String backendName;
    public String required;
    public String maxLength;
    public String isNumber;
    public String extraParameter;
    public String value;
    public String operatorCheck;
    public String billFetch;
    public String billPay;
    public String capital;
    public String data;
}
