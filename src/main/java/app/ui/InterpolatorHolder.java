/*
 * Picks an animation implementation by platform level: API 30 and above wraps an object from
 * InsetsAnimationFactory, older versions use AnimationCompatBase with the same three arguments.
 */
package app.ui;

import android.os.Build;
import android.view.animation.Interpolator;

public final class InterpolatorHolder {
    public AnimationCompat impl;

    public InterpolatorHolder(int i, Interpolator interpolator, long j) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new AnimationCompatApi30(InsetsAnimationFactory.create(i, interpolator, j));
        } else {
            this.impl = new AnimationCompatBase(i, interpolator, j);
        }
    }
}
