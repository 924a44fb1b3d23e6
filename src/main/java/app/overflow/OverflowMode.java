/*
 * Overflow policy enum whose only constant is DROP.
 */
package app.overflow;

public enum OverflowMode {
    DROP
}
