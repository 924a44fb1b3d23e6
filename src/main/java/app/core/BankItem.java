/*
 * Pairs a bank id with its display name, both fixed at construction.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class BankItem implements Serializable {
    public final String id;
    public final String name;

    public BankItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Scans the list in order and returns true only when a single element matches both id and
     * name. An empty list gives false, and every element must be a BankItem or the cast throws.
     */
    public static boolean isValidBank(String id, String name, ArrayList banks) {
        for (Object bank : banks) {
            BankItem item = (BankItem) bank;
            if (item.id.equals(id) && item.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
