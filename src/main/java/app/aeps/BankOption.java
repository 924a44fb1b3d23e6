/*
 * Bank entry holding a name and a code; toString yields just the name.
 */
package app.aeps;

public final class BankOption {
    public String name;
    public String code;

    @Override
    public final String toString() {
        return this.name;
    }
}
