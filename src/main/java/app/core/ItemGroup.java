/*
 * Serializable pairing of a title with an untyped list of items; both are fixed at construction.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemGroup implements Serializable {
    public final String title;
    public final ArrayList items;

    public ItemGroup(String title, ArrayList items) {
        this.title = title;
        this.items = items;
    }
}
