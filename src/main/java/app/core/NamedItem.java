package app.core;

public final class NamedItem {
    public String key;
    public String label;

    @Override
    public String toString() {
        return label;
    }
}
