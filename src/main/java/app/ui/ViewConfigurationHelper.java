/*
 * Static pass-throughs that read the scaled hover slop and the keyboard menu-shortcut setting from
 * a ViewConfiguration.
 */
package app.ui;

import android.view.ViewConfiguration;

public abstract class ViewConfigurationHelper
{
    public static int getScaledHoverSlop(ViewConfiguration viewconfiguration)
    {
        return viewconfiguration.getScaledHoverSlop();
    }

    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration viewconfiguration)
    {
        return viewconfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}
