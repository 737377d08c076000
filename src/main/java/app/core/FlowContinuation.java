/*
 * Coroutine frame for a suspended collect call: on resume it stores the result, sets the label's
 * sign bit and calls collector.collect again with itself.
 */
package app.core;

public final class FlowContinuation extends CoroutineFrame {
   public Collector savedCollector;
   public int label;
   public Object result;
   public final Collector collector;

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.collector.collect(false, this);
   }

   public FlowContinuation(Collector collector, Resumable completion) {
      super(completion);
      this.collector = collector;
   }
}
