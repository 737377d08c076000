/*
 * Holds the suspend state of BufferedFlow.collect; each resume stores the result and re-enters
 * collect with this continuation and a null collector.
 */
package app.ui;

import kotlin.coroutines.Continuation;

public final class CollectContinuation extends BaseContinuation {
   public CollectSink upstream;
   public final BufferedFlow flow;
   public int label;
   public Object result;

   public CollectContinuation(BufferedFlow flow, Continuation completion) {
      super(completion);
      this.flow = flow;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resume, so collect can reuse this object instead of starting over.
      this.label |= Integer.MIN_VALUE;
      return this.flow.collect(null, this);
   }
}
