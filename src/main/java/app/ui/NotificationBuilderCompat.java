/*
 * Static pass-throughs to the platform notification builder setters for remote input history,
 * generated replies, and custom content, big and heads-up views. Each one forwards its arguments
 * unchanged and returns whatever the platform setter returns, which is the same builder, so calls
 * can be chained.
 */
package app.ui;

import android.app.Notification;
import android.widget.RemoteViews;

public abstract class NotificationBuilderCompat {
    public static Notification.Builder setRemoteInputHistory(Notification.Builder builder, CharSequence[] history) {
        return builder.setRemoteInputHistory(history);
    }

    public static Notification.Action.Builder setAllowGeneratedReplies(Notification.Action.Builder builder, boolean allowGeneratedReplies) {
        return builder.setAllowGeneratedReplies(allowGeneratedReplies);
    }

    public static Notification.Builder setCustomContentView(Notification.Builder builder, RemoteViews contentView) {
        return builder.setCustomContentView(contentView);
    }

    public static Notification.Builder setCustomBigContentView(Notification.Builder builder, RemoteViews contentView) {
        return builder.setCustomBigContentView(contentView);
    }

    public static Notification.Builder setCustomHeadsUpContentView(Notification.Builder builder, RemoteViews contentView) {
        return builder.setCustomHeadsUpContentView(contentView);
    }
}
