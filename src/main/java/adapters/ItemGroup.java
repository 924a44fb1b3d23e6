/*
 * Mutable holder of a labelled, coded group of items in an untyped list.
 */
package adapters;

import java.util.ArrayList;

public final class ItemGroup {

    public String label;
    public ArrayList items;
    public String code;

}
