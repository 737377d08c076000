/*
 * Holds one shared ImageVector in a static field, null until something assigns it.
 */
package app.ui;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class IconHolder2 {

    public static ImageVector icon;
}
