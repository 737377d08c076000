/*
 * Static helper that sets the big large icon of a Notification.BigPictureStyle from an Icon.
 */
package app.ui;

import android.app.Notification;
import android.graphics.drawable.Icon;

public abstract class BigPictureCompat {
    public static void setLargeIcon(Notification.BigPictureStyle bigPictureStyle, Icon icon) {
        bigPictureStyle.bigLargeIcon(icon);
    }
}
