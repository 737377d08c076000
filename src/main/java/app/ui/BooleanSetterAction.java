/*
 * Zero-argument callback that writes a fixed value into the captured MutableState and returns
 * Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.MutableState;

public final class BooleanSetterAction extends Lambda implements Function0 {
   public final int variant;
   public final MutableState state;

   public BooleanSetterAction(MutableState state, int variant) {
      super(0);
      this.variant = variant;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      // Variant 0 writes false and variant 1 writes true. Every other variant writes null, so the
      // state must accept a null value for those.
      switch (this.variant) {
         case 0:
            this.state.setValue(false);
            return Unit.INSTANCE;
         case 1:
            this.state.setValue(true);
            return Unit.INSTANCE;
         default:
            this.state.setValue(null);
            return Unit.INSTANCE;
      }
   }
}
