/*
 * One date's statement entries. The list starts empty rather than null.
 */
package v3;

import java.io.Serializable;
import java.util.ArrayList;

public final class MiniStatementGroup implements Serializable {
    public String date;
    public ArrayList<StatementEntry> entries = new ArrayList<>();
}
