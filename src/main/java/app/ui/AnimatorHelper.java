/*
 * Static helper that passes the auto-cancel flag straight to an ObjectAnimator.
 */
package app.ui;

import android.animation.ObjectAnimator;

public abstract class AnimatorHelper {
    public static void setAutoCancel(ObjectAnimator objectAnimator, boolean autoCancel) {
        objectAnimator.setAutoCancel(autoCancel);
    }
}
