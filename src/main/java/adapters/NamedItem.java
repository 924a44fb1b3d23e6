/*
 * Name-and-code pair whose toString returns the name, so lists display it.
 */
package adapters;

public final class NamedItem {

    public String name;
    public String code;

    @Override
    public String toString() {
        return name;
    }

}
