/*
 * Drives the clear-text end icon of a text field, deciding when the icon should be visible and
 * animating it in and out. The icon should show only while an EditText is attached, either the
 * field or the icon view holds focus, and the text is non-empty. setUp must run before
 * animateIcon, because it builds the show animator (scale plus fade in) and the hide animator
 * (fade out) that animateIcon uses. Text changes and suffix-visibility changes then call
 * animateIcon, while attaching an EditText sets visibility directly without animation.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import ru.telviren.android.R;

public final class ClearTextEndIconDelegate extends EndIconDelegate {
    /**
     * Null until onEditTextAttached. While it is null, shouldBeVisible returns false and tearDown
     * does nothing.
     */
    public EditText editText;
    public final EndIconClickListener clickListener;
    public final TimeInterpolator emphasizedInterpolator;
    public final EndIconFocusListener focusListener;
    /**
     * Both animators are null until setUp runs, so animateIcon would fail if called before it.
     */
    public ValueAnimator hideAnimator;
    public final TimeInterpolator linearInterpolator;
    public final int shortDuration;
    public final int scaleDuration;
    public AnimatorSet showAnimator;

    public ClearTextEndIconDelegate(EndCompoundLayout endCompoundLayout) {
        super(endCompoundLayout);
        this.clickListener = new EndIconClickListener(this, 0);
        this.focusListener = new EndIconFocusListener(this, 0);
        // Both durations read the same theme attribute and differ only in the fallback passed: 100
        // for the fade and 150 for the scale.
        this.shortDuration = MotionTheme.resolveDuration(endCompoundLayout.getContext(), R.attr.motionDurationShort3, 100);
        this.scaleDuration = MotionTheme.resolveDuration(endCompoundLayout.getContext(), R.attr.motionDurationShort3, 150);
        this.linearInterpolator = MotionTheme.resolveInterpolator(endCompoundLayout.getContext(), R.attr.motionEasingLinearInterpolator, Interpolators.LINEAR);
        this.emphasizedInterpolator = MotionTheme.resolveInterpolator(endCompoundLayout.getContext(), R.attr.motionEasingEmphasizedInterpolator, Interpolators.LINEAR_OUT_SLOW_IN);
    }

    @Override
    public final void afterEditTextChanged() {
        // While a suffix is set, text changes do not animate the icon; onSuffixVisibilityChanged
        // drives it instead.
        if (endLayout.suffixText != null) {
            return;
        }
        animateIcon(shouldBeVisible());
    }

    @Override
    public final int getIconContentDescriptionRes() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final int getIconDrawableRes() {
        return R.drawable.mtrl_ic_cancel;
    }

    @Override
    public final View.OnFocusChangeListener getEditTextFocusListener() {
        return this.focusListener;
    }

    @Override
    public final View.OnClickListener getIconClickListener() {
        return this.clickListener;
    }

    @Override
    public final View.OnFocusChangeListener getIconViewFocusListener() {
        return this.focusListener;
    }

    @Override
    public final void onEditTextAttached(EditText editText) {
        this.editText = editText;
        // Sets visibility at once, with no animation, right after the field is attached.
        textInputLayout.setEndIconVisible(shouldBeVisible());
    }

    @Override
    public final void onSuffixVisibilityChanged(boolean z) {
        // Reacts only when a suffix text exists; without one, afterEditTextChanged handles the
        // animation.
        if (endLayout.suffixText == null) {
            return;
        }
        animateIcon(z);
    }

    @Override
    public final void setUp() {
        // The show animation scales from 0.8 to 1 on the emphasized curve, together with a linear
        // fade from 0 to 1.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
        scaleAnimator.setInterpolator(this.emphasizedInterpolator);
        scaleAnimator.setDuration(this.scaleDuration);
        scaleAnimator.addUpdateListener(new IconAnimatorUpdateListener(this, 1));
        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        TimeInterpolator timeInterpolator = this.linearInterpolator;
        fadeInAnimator.setInterpolator(timeInterpolator);
        int fadeDuration = this.shortDuration;
        fadeInAnimator.setDuration(fadeDuration);
        fadeInAnimator.addUpdateListener(new IconAnimatorUpdateListener(this, 0));
        AnimatorSet animatorSet = new AnimatorSet();
        this.showAnimator = animatorSet;
        // playTogether starts the scale and the fade at the same moment, so the set lasts as long
        // as the longer of the two durations.
        animatorSet.playTogether(scaleAnimator, fadeInAnimator);
        this.showAnimator.addListener(new IconAnimatorListener(this, 0));
        // The hide animation is only a fade from 1 to 0. It reuses the fade's duration, curve and
        // kind-0 update listener.
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setInterpolator(timeInterpolator);
        fadeOutAnimator.setDuration(fadeDuration);
        fadeOutAnimator.addUpdateListener(new IconAnimatorUpdateListener(this, 0));
        this.hideAnimator = fadeOutAnimator;
        fadeOutAnimator.addListener(new IconAnimatorListener(this, 1));
    }

    @Override
    public final void tearDown() {
        View view = this.editText;
        if (view != null) {
            // Posts the cleanup to the EditText's message queue, so it runs later instead of
            // inside tearDown.
            view.post(new TaskRunnable(this, 6));
        }
    }

    public final void animateIcon(boolean z) {
        boolean iconVisible = endLayout.isEndIconVisible();
        // When the icon already has the requested visibility, jump straight to the end state.
        boolean skipAnimation = iconVisible == z;
        // A show request while the show animator is already running does nothing. Otherwise the
        // hide animator is cancelled first, so the two never run at once.
        if (z && !this.showAnimator.isRunning()) {
            this.hideAnimator.cancel();
            this.showAnimator.start();
            if (skipAnimation) {
                // Calling end() right after start() jumps to the final values, so an icon that is
                // already visible gets no visible motion.
                this.showAnimator.end();
                return;
            }
            return;
        }
        if (!z) {
            this.showAnimator.cancel();
            this.hideAnimator.start();
            if (skipAnimation) {
                this.hideAnimator.end();
            }
        }
    }

    public final boolean shouldBeVisible() {
        View view = this.editText;
        // Example: a focused field holding "a" gives true. The same text after focus moves to
        // another view gives false, and an empty field gives false regardless of focus.
        return view != null && (view.hasFocus() || endIconView.hasFocus()) && this.editText.getText().length() > 0;
    }
}
