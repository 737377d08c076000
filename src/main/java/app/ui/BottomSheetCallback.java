package app.ui;

import kotlin.jvm.internal.Intrinsics;

import app.ui.am0;

import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.WeakHashMap;

/**
 * Reacts to sheet slides and state changes: starts the dismiss once, handles the keyboard, and
 * maps the slide offset to window dim.
 */
public final class BottomSheetCallback extends SheetStateCallback {

    public final Action onInteraction;
    public final AnswerFlag dragged;
    public final Action onSettled;
    public final AnswerFlag dismissStarted;
    public final EmailSheetFragment sheet;
    public final AnswerFlag imeVisible;
    public final Window window;
    public final AnswerFlag keyboardHandled;
    public final FrameLayout container;
    public final InputController inputController;
    public final IntHolder dimLevel;
    public final float maxDim;

    public BottomSheetCallback(SheetInteractionAction interactionAction, AnswerFlag answerFlag, BottomSheetDismissAction dismissAction, AnswerFlag answerFlag2, EmailSheetFragment emailSheetFragment, AnswerFlag answerFlag3, Window window, AnswerFlag answerFlag4, FrameLayout frameLayout, InputController inputController, IntHolder dimLevel, float f) {
        this.onInteraction = interactionAction;
        this.dragged = answerFlag;
        this.onSettled = dismissAction;
        this.dismissStarted = answerFlag2;
        this.sheet = emailSheetFragment;
        this.imeVisible = answerFlag3;
        this.window = window;
        this.keyboardHandled = answerFlag4;
        this.container = frameLayout;
        this.inputController = inputController;
        this.dimLevel = dimLevel;
        this.maxDim = f;
    }

    @Override
    public final void onSlide(View view, float f) {
        this.onInteraction.invoke();
        // Offsets from 0 upward need neither a dismiss nor a dim change, so nothing below runs for
        // them.
        if (f >= 0.0f) {
            return;
        }
        AnswerFlag answerFlag = this.dismissStarted;
        Window window = this.window;
        // The dismiss starts only once, after a slide past 6% toward hidden.
        if (!answerFlag.value && f < -0.06f) {
            answerFlag.value = true;
            this.sheet.closing.setValue(true);
            View decorView = window.getDecorView();
            WeakHashMap weakHashMap = ViewCompatRegistry.registry;
            am0 insets = RootInsetsHelper.getRootWindowInsets(decorView);
            boolean z = insets != null && insets.a_3.p(8);
            // The inset check result is kept so the keyboard hide below depends on it.
            AnswerFlag answerFlag2 = this.imeVisible;
            answerFlag2.value = z;
            InputController inputController = this.inputController;
            // Without that inset, without a prior drag, or with the sheet locked, window
            // animations are turned off; otherwise keyboardHandled is set and the sheet is kept
            // from hiding.
            if (!z || !this.dragged.value || this.sheet.locked) {
                window.setWindowAnimations(0);
                if (answerFlag2.value) {
                    inputController.controller.hide();
                }
            } else {
                this.keyboardHandled.value = true;
                EmailSheetFragment emailSheetFragment = this.sheet;
                emailSheetFragment.transitionCount.setIntValue(emailSheetFragment.transitionCount.getIntValue() + 1);
                FrameLayout frameLayout = this.container;
                frameLayout.setElevation(0.0f);
                inputController.controller.hide();
                BottomSheetBehavior behavior = BottomSheetBehavior.B(frameLayout);
                Intrinsics.checkNotNullExpressionValue(behavior, "from(...)");
                behavior.H(false);
                if (behavior.L == 2) {
                    behavior.J(3);
                }
            }
        }
        // Dim level in tenths, derived from the slide offset
        int v = (int) (kotlin.ranges.RangesKt.coerceIn(1.0f + f, 0.0f, 1.0f) * 10.0f);
        IntHolder dimLevel = this.dimLevel;
        // Only whole-tenth changes reach the window; for example, level 6 with maxDim 0.5 sets a
        // dim of 0.3.
        if (v != dimLevel.value) {
            dimLevel.value = v;
            window.setDimAmount((v * this.maxDim) / 10.0f);
        }
    }

    @Override
    public final void onStateChanged(int i, View view) {
        this.onInteraction.invoke();
        // State 1 is STATE_DRAGGING, which records that the user dragged the sheet.
        if (i == 1) {
            this.dragged.value = true;
        }
        // Expanded (3), collapsed (4) and half-expanded (6) are resting states; dragging, settling
        // and hidden do not fire onSettled.
        if (i == 3 || i == 4 || i == 6) {
            this.onSettled.invoke();
        }
    }
}
