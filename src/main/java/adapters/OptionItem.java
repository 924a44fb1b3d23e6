/*
 * Holds an option's id, display name and value in public fields and has no behaviour.
 */
package adapters;

public final class OptionItem {
    public String optionId;
    public String optionName;
    public String optionValue;
}
