/*
 * Serializable pair of an id and a name, both plain Strings.
 */
package core;

import java.io.Serializable;

public final class CircleItem implements Serializable {
    public String id;
    public String name;
}
