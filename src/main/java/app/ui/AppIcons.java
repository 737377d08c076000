/*
 * Holds one shared, mutable static slot for a Compose ImageVector.
 */
package app.ui;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class AppIcons {
   public static ImageVector vector;
}
