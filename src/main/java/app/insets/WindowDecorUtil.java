/*
 * Static helper that forwards to Window.setDecorFitsSystemWindows, which exists only from API 30,
 * so callers must guard the call by SDK level.
 */
package app.insets;

import android.view.Window;

abstract public class WindowDecorUtil {
    
    public static void applyDecorFitsSystemWindows(Window win, boolean win_is_decor_fits_system_window)
    {
        win.setDecorFitsSystemWindows(win_is_decor_fits_system_window);
    }
    
    
}
