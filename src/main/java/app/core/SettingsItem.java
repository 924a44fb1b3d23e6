/*
 * Pairs an int icon with a title; both are fixed once built.
 */
package app.core;

public final class SettingsItem {
    public final int icon;
    public final String title;

    public SettingsItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
