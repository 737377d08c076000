package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Dismiss handler. It restores the window's dim and animations if the sheet was expanded or
 * mid-drag, then settles the sheet behavior.
 */
public final class BottomSheetDismissAction extends Lambda implements Callback {
   public final AnswerFlag wasExpanded;
   public final IntHolder dragState;
   public final AnswerFlag wasHalfExpandedAllowed;
   public final AnswerFlag wasHidden;
   public final EmailSheetFragment sheetState;
   public final Window window;
   public final float dimAmount;
   public final int windowAnimations;
   public final KeyboardHelper keyboardHelper;
   public final FrameLayout sheetLayout;
   public final Callback onDismissed;
   public final AnswerFlag wasDismissed;

   public BottomSheetDismissAction(AnswerFlag wasExpanded, IntHolder dragState, AnswerFlag wasHalfExpandedAllowed, AnswerFlag wasHidden, EmailSheetFragment sheetState, Window window, float dimAmount, int windowAnimations, KeyboardHelper keyboardHelper, FrameLayout sheetLayout, ActionLambda onDismissed, AnswerFlag wasDismissed) {
      super(0);
      this.wasExpanded = wasExpanded;
      this.dragState = dragState;
      this.wasHalfExpandedAllowed = wasHalfExpandedAllowed;
      this.wasHidden = wasHidden;
      this.sheetState = sheetState;
      this.window = window;
      this.dimAmount = dimAmount;
      this.windowAnimations = windowAnimations;
      this.keyboardHelper = keyboardHelper;
      this.sheetLayout = sheetLayout;
      this.onDismissed = onDismissed;
      this.wasDismissed = wasDismissed;
   }

   @Override
   public final Object invoke() {
      // -1 is the value this method writes back to dragState.
      if (this.wasExpanded.value || this.dragState.value != -1) {
         // Computed before the reset below, because the reset clears wasExpanded.
         boolean hadResetDim = this.wasExpanded.value && this.wasHalfExpandedAllowed.value && !this.wasHidden.value;
         this.wasExpanded.value = false;
         this.dragState.value = -1;
         this.sheetState.overlayState.setValue(Boolean.FALSE);
         this.window.setDimAmount(this.dimAmount);
         this.window.setWindowAnimations(this.windowAnimations);
         // The keyboard is hidden only when the sheet was expanded, half-expansion was allowed and
         // it was not hidden.
         if (hadResetDim) {
            this.keyboardHelper.controller.hide();
         }
      }

      BottomSheetBehavior behavior = BottomSheetBehavior.from(this.sheetLayout);
      Intrinsics.checkNotNullExpressionValue(behavior, "from(...)");
      // When wasHidden, onDismissed runs after L moves from 4 to 3. Otherwise wasDismissed is
      // cleared, and that move also requires I.
      if (this.wasHidden.value) {
         if (behavior.L == 4) {
            behavior.J(3);
         }

         this.onDismissed.invoke();
      } else {
         this.wasDismissed.value = false;
         if (behavior.L == 4 && behavior.I) {
            behavior.J(3);
         }
      }

      // The restore fields are cleared only once L is 3.
      if (behavior.L == 3) {
         this.sheetState.isRestoring = false;
         this.sheetState.restoreTarget = null;
      }

      return Unit.INSTANCE;
   }
}
