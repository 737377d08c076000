/*
 * Static slot for one ImageVector shared across the process, null until assigned.
 */
package app.ui;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class ImageVectorHolder {
    public static ImageVector cachedIcon;
}
