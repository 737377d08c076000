/*
 * Bottom-sheet callback for the email sheet that dims the window from the slide offset and starts
 * the dismiss sequence once the sheet is pulled below its collapsed position. Its SheetFlag and
 * SheetIndex fields are mutable holders shared with whoever built the callback, so flags set here
 * are visible there. onStateChanged records a drag and calls onSettled on resting states. onSlide
 * reads that dragged flag to choose how the keyboard is hidden.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.compose.runtime.MutableIntState;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.jvm.functions.Function0;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;


public final class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final Function0<?> onInteraction;
    public final SheetFlag dragged;
    public final Function0<?> onSettled;
    public final SheetFlag dismissStarted;
    public final EmailSheetFragment sheet;
    public final SheetFlag imeVisible;
    public final Window window;
    public final SheetFlag keyboardHandled;
    public final FrameLayout container;
    public final WindowInsetsControllerCompat inputController;
    public final SheetIndex dimLevel;
    /**
     * Window dim amount that level 10 maps to; each lower level takes a tenth less.
     */
    public final float maxDim;

    public BottomSheetCallback(Function0<?> interactionAction, SheetFlag answerFlag, BottomSheetDismissAction dismissAction, SheetFlag answerFlag2, EmailSheetFragment emailSheetFragment, SheetFlag answerFlag3, Window window, SheetFlag answerFlag4, FrameLayout frameLayout, WindowInsetsControllerCompat inputController, SheetIndex dimLevel, float f) {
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
        // Runs on every slide, upward ones included, before the early return below.
        this.onInteraction.invoke();
        // Offsets from 0 to 1 lie between collapsed and expanded, so only slides below collapsed
        // reach the dismissal and dimming code.
        if (f >= 0.0f) {
            return;
        }
        SheetFlag answerFlag = this.dismissStarted;
        Window window = this.window;
        // Entered once: the first slide more than 6% below collapsed sets the flag, and the flag
        // blocks every later entry.
        if (!answerFlag.value && f < -0.06f) {
            answerFlag.value = true;
            this.sheet.getClosing().setValue(true);
            View decorView = window.getDecorView();
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
            // Missing root insets count as no keyboard.
            boolean z = insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
            SheetFlag answerFlag2 = this.imeVisible;
            answerFlag2.value = z;
            WindowInsetsControllerCompat inputController = this.inputController;
            // With no keyboard, no earlier drag, or a locked sheet, window animations are turned
            // off and any visible keyboard is hidden straight away.
            if (!z || !this.dragged.value || this.sheet.getLocked()) {
                window.setWindowAnimations(0);
                if (answerFlag2.value) {
                    inputController.hide(WindowInsetsCompat.Type.ime());
                }
            } else {
                // Keyboard showing after a drag on an unlocked sheet: transitionCount is bumped
                // and the sheet is made non-hideable while the keyboard hides. If the sheet is
                // settling (state 2), it is forced back to expanded (state 3).
                this.keyboardHandled.value = true;
                EmailSheetFragment emailSheetFragment = this.sheet;
                MutableIntState transitionCount = emailSheetFragment.getTransitionCount();
                transitionCount.setIntValue(transitionCount.getIntValue() + 1);
                FrameLayout frameLayout = this.container;
                frameLayout.setElevation(0.0f);
                inputController.hide(WindowInsetsCompat.Type.ime());
                BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
                Intrinsics.checkNotNullExpressionValue(behavior, "from(...)");
                behavior.setHideable(false);
                if (behavior.getState() == 2) {
                    behavior.setState(3);
                }
            }
        }
        // Dim level in tenths, derived from the slide offset
        int v = (int) (kotlin.ranges.RangesKt.coerceIn(1.0f + f, 0.0f, 1.0f) * 10.0f);
        SheetIndex dimLevel = this.dimLevel;
        // Example: offset -0.35 gives 1 + f = 0.65, so level 6 and dim 0.6 × maxDim. setDimAmount
        // runs only when the level changes.
        if (v != dimLevel.value) {
            dimLevel.value = v;
            window.setDimAmount((v * this.maxDim) / 10.0f);
        }
    }

    @Override
    public final void onStateChanged(View view, int i) {
        this.onInteraction.invoke();
        // State 1 is dragging; nothing in this class clears the flag afterwards.
        if (i == 1) {
            this.dragged.value = true;
        }
        // States 3, 4 and 6 are expanded, collapsed and half-expanded, the resting positions.
        if (i == 3 || i == 4 || i == 6) {
            this.onSettled.invoke();
        }
    }
}
