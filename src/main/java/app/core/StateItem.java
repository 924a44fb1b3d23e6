/*
 * Holds a state's id and name as mutable fields; toString returns the name, so list widgets show
 * it.
 */
package app.core;

import java.io.Serializable;

public final class StateItem implements Serializable {
    public String stateId;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
