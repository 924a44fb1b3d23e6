package app.layout;

/**
 * Only these two directions exist, so a switch over them needs just two cases.
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
