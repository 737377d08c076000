/*
 * Static slot for an ImageVector, null until something assigns it.
 */
package app.ui;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class IconHolder3 {
    public static ImageVector _refresh;
}
