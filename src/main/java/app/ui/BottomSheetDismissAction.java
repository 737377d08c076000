/*
 * Runs as a no-argument callback that winds down an open bottom sheet. If the sheet was expanded
 * or a drag index is set, it resets those flags, clears the overlay state, restores the window's
 * dim amount and animations, and may hide the keyboard. It then reads the sheet's
 * BottomSheetBehavior and branches on wasHidden: either it moves a collapsed sheet to expanded and
 * calls onDismissed, or it clears wasDismissed. The flag and index holders are passed in, so every
 * write here is seen by whoever holds the same objects.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetDismissAction extends Lambda<Object> implements Function0<Object> {
   public final SheetFlag wasExpanded;
   public final SheetIndex dragState;
   public final SheetFlag wasHalfExpandedAllowed;
   public final SheetFlag wasHidden;
   public final EmailSheetFragment sheetState;
   public final Window window;
   public final float dimAmount;
   public final int windowAnimations;
   public final WindowInsetsControllerCompat keyboardHelper;
   public final FrameLayout sheetLayout;
   public final Function0<?> onDismissed;
   public final SheetFlag wasDismissed;

   public BottomSheetDismissAction(SheetFlag wasExpanded, SheetIndex dragState, SheetFlag wasHalfExpandedAllowed, SheetFlag wasHidden, EmailSheetFragment sheetState, Window window, float dimAmount, int windowAnimations, WindowInsetsControllerCompat keyboardHelper, FrameLayout sheetLayout, ActionLambda onDismissed, SheetFlag wasDismissed) {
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
      // The reset runs only when wasExpanded is set or dragState holds an index, with -1 meaning
      // no drag. A second call finds both cleared and skips this block.
      if (this.wasExpanded.value || this.dragState.value != -1) {
         // Computed before wasExpanded is cleared below, because the keyboard hide depends on the
         // old value. For example, expanded true, half-expanded allowed true and hidden false
         // gives true.
         boolean hadResetDim = this.wasExpanded.value && this.wasHalfExpandedAllowed.value && !this.wasHidden.value;
         this.wasExpanded.value = false;
         this.dragState.value = -1;
         this.sheetState.getOverlayState().setValue(Boolean.FALSE);
         // Puts back the dim amount and animation style that the constructor received.
         this.window.setDimAmount(this.dimAmount);
         this.window.setWindowAnimations(this.windowAnimations);
         if (hadResetDim) {
            this.keyboardHelper.hide(WindowInsetsCompat.Type.ime());
         }
      }

      BottomSheetBehavior behavior = BottomSheetBehavior.from(this.sheetLayout);
      Intrinsics.checkNotNullExpressionValue(behavior, "from(...)");
      // When wasHidden, onDismissed runs after the state moves from collapsed (4) to expanded (3).
      // Otherwise wasDismissed is cleared, and that move also requires skipCollapsed.
      if (this.wasHidden.value) {
         if (behavior.getState() == 4) {
            behavior.setState(3);
         }

         // onDismissed is called whether or not the state was changed just above.
         this.onDismissed.invoke();
      } else {
         this.wasDismissed.value = false;
         if (behavior.getState() == 4 && behavior.getSkipCollapsed()) {
            behavior.setState(3);
         }
      }

      // The restore fields are cleared only once the sheet is expanded (3).
      if (behavior.getState() == 3) {
         this.sheetState.setRestoring(false);
         this.sheetState.setRestoreTarget(null);
      }

      return Unit.INSTANCE;
   }
}
