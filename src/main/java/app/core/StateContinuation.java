/*
 * Coroutine frame for a suspended StateHolder.resume call: on resume it stores the result, sets
 * the label's sign bit and calls resume on the holder with itself.
 */
package app.core;

public final class StateContinuation extends CoroutineFrame {
   public StateHolder savedHolder;
   public int label;
   public Object result;
   public final StateHolder holder;

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.holder.resume(this);
   }

   public StateContinuation(StateHolder holder, Resumable completion) {
      super(completion);
      this.holder = holder;
   }
}
