/*
 * Holds one shared, mutable ImageVector in a static field that starts as null.
 */
package app.ui;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class IconHolder {
    public static ImageVector icon;
}
