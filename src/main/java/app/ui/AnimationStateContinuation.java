/*
 * Continuation frame for the suspending ConnectSequence.pulse. It carries an animatable field and
 * a label word across suspension. When resumed, it stores the result, sets the label's sign bit
 * and calls pulse again with itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import androidx.compose.animation.core.Animatable;

public final class AnimationStateContinuation extends ContinuationImpl {
   public Animatable animatable;
   public Object lastResult;
   public int labelFlags;

   public AnimationStateContinuation(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastResult = result;
      this.labelFlags |= Integer.MIN_VALUE;
      return ConnectSequence.pulse(null, this);
   }
}
