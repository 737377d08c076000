package app.ui;

import androidx.compose.animation.core.Animatable;

public final class AnimationStateContinuation extends ContinuationImpl3 {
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
