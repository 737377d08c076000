/*
 * Keeps a single static ImageVector slot that stays null until some code sets it.
 */
package app.ui;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class ComposeIconsHolder {

    public static ImageVector icon;

}
