package app.ui;

import android.animation.ValueAnimator;

/** Redraws the slashed drawable on each frame of its slash animation. */
public final class SlashAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlashDrawable drawable;
    public final int kind;

    public SlashAnimatorListener(SlashDrawable drawable, int kind) {
        this.drawable = drawable;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        drawable.invalidateSelf();
    }
}
