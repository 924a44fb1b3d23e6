/*
 * Serializable holder for a set-top box's id, name and description, so instances can travel in
 * intents and bundles.
 */
package adapters;

import java.io.Serializable;

public final class SetTopBoxItem implements Serializable {
    public String boxId;
    public String name;
    public String description;
}
