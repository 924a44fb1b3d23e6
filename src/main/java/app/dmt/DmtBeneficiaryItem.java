package app.dmt;

import java.io.Serializable;

public final class DmtBeneficiaryItem implements Serializable {
    public String name;
    public String bankId;
    public String ifsc;

    /**
     * Text shown for this item is the name alone, and null while name is unset.
     */
    @Override
    public String toString() {
        return name;
    }
}
