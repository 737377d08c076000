/*
 * Manages the caption row under a Material TextInputLayout: it lazily builds the row that holds
 * helper and error captions, keeps the row's padding aligned with the edit text, and switches
 * which caption is visible. A switch goes through setCaptionState, which either builds a
 * fade-and-slide AnimatorSet from theme-resolved durations and easings or swaps visibility at
 * once; currentState is the caption shown and pendingState the one wanted next. captionCount
 * tracks attached views so the row hides when the last is removed.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import ru.telviren.android.R;

public final class TextInputHelper {
    /**
     * Caption states: 0 shows nothing, 1 the helper text, 2 the error; getViewForState maps them
     * to views.
     */
    private static final int CAPTION_VIEW_TYPE_NONE = 0;
    private static final int CAPTION_VIEW_TYPE_HELPER = 1;
    private static final int CAPTION_VIEW_TYPE_ERROR = 2;

    public final Context context;
    public final TextInputLayout inputLayout;
    /**
     * Distance a newly shown caption slides down from when it replaces another.
     */
    public final float captionTranslationY;
    /**
     * Durations and easings come from theme motion attributes, falling back to 217 ms for sliding
     * and 167 ms for each fade.
     */
    public final int translateDuration;
    public final int fadeInDuration;
    public final int fadeOutDuration;
    public final TimeInterpolator translateInterpolator;
    public final TimeInterpolator fadeInInterpolator;
    public final TimeInterpolator fadeOutInterpolator;
    public LinearLayout captionLayout;
    /**
     * Captions added through addCaptionView minus those removed; at zero the row is hidden.
     */
    public int captionCount;
    public FrameLayout errorFrame;
    public int currentState;
    public int pendingState;
    public Animator currentAnimator;
    public ColorStateList errorTextColors;
    public CharSequence errorText;
    public boolean errorEnabled;
    public int errorAppearance;
    public AppTextView errorView;
    public Typeface errorTypeface;
    public CharSequence helperText;
    public boolean helperTextEnabled;
    public AppTextView helperTextView;
    public ColorStateList helperTextColors;
    public int helperAppearance;
    public CharSequence pendingErrorText;
    public int captionTextAppearance;

    public TextInputHelper(TextInputLayout inputLayout) {
        this.context = inputLayout.getContext();
        this.inputLayout = inputLayout;

        Resources res = context.getResources();
        captionTranslationY = res.getDimensionPixelSize(
                R.dimen.design_textinput_caption_translate_y);

        translateDuration = ViewModelScopes.resolveInt(context,
                R.attr.motionDurationShort4, 217);

        fadeInDuration = ViewModelScopes.resolveInt(context,
                R.attr.motionDurationMedium4, 167);

        fadeOutDuration = ViewModelScopes.resolveInt(context,
                R.attr.motionDurationShort4, 167);

        translateInterpolator = ViewModelScopes.resolveInterpolator(context,
                R.attr.motionEasingEmphasizedDecelerateInterpolator,
                Interpolators.EMPHASIZED_DECELERATE);

        fadeInInterpolator = ViewModelScopes.resolveInterpolator(context,
                R.attr.motionEasingEmphasizedDecelerateInterpolator,
                Interpolators.LINEAR);

        fadeOutInterpolator = ViewModelScopes.resolveInterpolator(context,
                R.attr.motionEasingLinearInterpolator,
                Interpolators.LINEAR);
    }

    public final void addCaptionView(TextView captionView, int captionType) {
        // The row and frame are built on the first add only; padding is applied now if an edit
        // text already exists, since updatePadding does nothing without one.
        if (captionLayout == null && errorFrame == null) {
            captionLayout = new LinearLayout(context);
            captionLayout.setOrientation(LinearLayout.HORIZONTAL);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the layout's width.
            inputLayout.addView(captionLayout, -1, -2);
            errorFrame = new FrameLayout(context);
            // Width 0 with weight 1 lets the frame fill whatever width the other captions leave.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
            captionLayout.addView(errorFrame, params);
            
            if(inputLayout.getEditText() != null) {
                updatePadding();
            }
        }
    
        // Indexes 0 and 1 share the frame; any other index is appended to the row.
        if (captionType == 0 || captionType == 1) {
            errorFrame.setVisibility(View.VISIBLE);
            errorFrame.addView(captionView);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
    
    captionLayout.addView(captionView, params);
        }
        
        captionLayout.setVisibility(View.VISIBLE);
        captionCount++;
    }

    public final void updatePadding() {
        // At font scale 1.3 or more the row uses fixed dimensions for start, end and top padding;
        // otherwise start and end copy the edit text's padding so captions line up with the typed
        // text. Bottom padding is always 0.
        if(captionLayout != null && inputLayout.getEditText() != null) {
            View editView = inputLayout.getEditText();
            boolean fontScaleLargerThan1_3 = FontScales.isFontScaleAtLeast1_3(context);
            WeakHashMap weakHashMap = ViewStates.states;
            captionLayout.setPaddingRelative(
                (fontScaleLargerThan1_3) ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal) :
                editView.getPaddingStart(), 
                (fontScaleLargerThan1_3) ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_top) :
                context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_default_padding_top), 
                (fontScaleLargerThan1_3) ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal) :
                editView.getPaddingEnd(), 
                0);
        }
    }

    public final void cancelAnimation() {
        // Only the latest animator is cancelled, and the reference is kept.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    public final void createAnimators(ArrayList animators, boolean enabled, TextView captionView, int captionType, int previousType, int newType) {
        // Only the caption leaving (previousType) or entering (newType) is animated, and only if
        // it exists and is enabled.
        if (captionView == null || !enabled || (captionType != newType && captionType != previousType)) return;

        boolean isShow = captionType == newType;
        float alpha = isShow ? 1.0f : 0.0f;
        ObjectAnimator captionAnimator = ObjectAnimator.ofFloat(captionView, View.ALPHA, alpha);
        captionAnimator.setDuration(isShow ? fadeInDuration : fadeOutDuration);
        captionAnimator.setInterpolator(isShow ? fadeInInterpolator : fadeOutInterpolator);
        
        // When replacing another caption, the entering one waits fadeOutDuration so the old one
        // fades first, then slides from -captionTranslationY to 0. With default timings, going
        // from helper to error fades the helper out over 167 ms while the error starts at 167 ms,
        // fading in over 167 ms and sliding over 217 ms. From state 0 it fades in at once without
        // sliding.
        if (captionType == newType && previousType != CAPTION_VIEW_TYPE_NONE) {
            captionAnimator.setStartDelay(fadeOutDuration);
        }
        animators.add(captionAnimator);

        if (captionType == newType && previousType != CAPTION_VIEW_TYPE_NONE) {
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(captionView, View.TRANSLATION_Y, -captionTranslationY, 0);
            translateAnimator.setDuration(translateDuration);
            translateAnimator.setInterpolator(translateInterpolator);
            translateAnimator.setStartDelay(fadeOutDuration);
            animators.add(translateAnimator);
        }
    }

    public final TextView getViewForState(int state) {
        if (state == CAPTION_VIEW_TYPE_HELPER) {
            return helperTextView;
        } else if (state == CAPTION_VIEW_TYPE_ERROR) {
            return errorView;
        }
        // State 0 and any unknown state have no view.
        return null;
    }

    public final void refreshErrorState() {
        pendingErrorText = null;
        cancelAnimation();
        // The target is recomputed only while the helper is showing: error if it is enabled with
        // non-empty text, otherwise no caption. In other states pendingState is used as it stands.
        if (currentState == CAPTION_VIEW_TYPE_HELPER) {
            pendingState = (errorEnabled && !TextUtils.isEmpty(errorText)) ? CAPTION_VIEW_TYPE_ERROR : CAPTION_VIEW_TYPE_NONE;
        }
        setCaptionState(currentState, pendingState, canAnimateTextChange(helperTextView, ""));
    }

    public final void removeCaptionView(TextView captionView, int captionType) {
        // Without a row nothing was ever added, so there is nothing to remove.
        if (captionLayout == null) return;

        if ((captionType == 0 || captionType == 1) && errorFrame != null) {
            errorFrame.removeView(captionView);
        } else {
            captionLayout.removeView(captionView);
        }
        captionCount--;
        
        if (captionCount == 0) {
            // GONE rather than INVISIBLE, so an empty row takes no space.
            captionLayout.setVisibility(View.GONE);
        }
    }

    public final boolean canAnimateTextChange(TextView error, CharSequence newText) {
        WeakHashMap weakHashMap = ViewStates.states;
        // Animates only when the layout has been laid out and is enabled and there is a change to
        // show: a pending state switch, no view, or text different from newText.
        return inputLayout.isLaidOut() && inputLayout.isEnabled() && (pendingState != currentState || error == null || !TextUtils.equals(error.getText(), newText));
    }

    public final void setCaptionState(int prevState, int newState, boolean animate) {
        // Equal states return before anything else, including the inputLayout calls at the end.
        if (prevState == newState) return;

        if (animate) {
            currentAnimator = new AnimatorSet();
            ArrayList animators = new ArrayList();
            // Error animators are added before helper ones, and all of them play together.
            createAnimators(animators, errorEnabled, errorView, CAPTION_VIEW_TYPE_ERROR, prevState, newState);
            createAnimators(animators, helperTextEnabled, helperTextView, CAPTION_VIEW_TYPE_HELPER, prevState, newState);
            CommonUtils.playTogether((AnimatorSet) currentAnimator, animators);
            
            TextView prevView = getViewForState(prevState);
            TextView newView = getViewForState(newState);
            ((AnimatorSet) currentAnimator).addListener(new CaptionAnimationListener(this, newState, prevView, prevState, newView));
            currentAnimator.start();
        } else if (prevState != newState) {
            if (newState != CAPTION_VIEW_TYPE_NONE) {
                TextView newView = getViewForState(newState);
                if (newView != null) {
                    newView.setVisibility(View.VISIBLE);
                    newView.setAlpha(1.0f);
                }
            }
            
            if (prevState != CAPTION_VIEW_TYPE_NONE) {
                TextView prevView = getViewForState(prevState);
                if (prevView != null) {
                    // INVISIBLE keeps the caption's space in the row, and a leaving helper also
                    // loses its text.
                    prevView.setVisibility(View.INVISIBLE);
                    if (prevState == CAPTION_VIEW_TYPE_HELPER) {
                        prevView.setText((CharSequence) null);
                    }
                }
            }
            currentState = newState;
        }
        
        inputLayout.r();
        inputLayout.u(animate, false);
        inputLayout.x();
    }
}
