/*
 * A dispute issue choice whose toString returns issueName, so an adapter displays the name.
 */
package app.listeners2;

import java.io.Serializable;

public final class DisputeItem implements Serializable {
    public String issueId;
    public String issueName;

    @Override
    public String toString() {
        return issueName;
    }
}
