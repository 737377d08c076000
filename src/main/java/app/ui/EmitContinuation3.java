/*
 * Continuation frame for a suspended FlowCollectorAdapter.emit: on resume it stores the result and
 * calls emit again with null and itself, letting emit continue from its saved state.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation3 extends ContinuationImpl {
   public Object result;
   public int label;
   public final FlowCollectorAdapter flow;

   public EmitContinuation3(FlowCollectorAdapter ph, Continuation rec) {
      super(rec);
      this.flow = ph;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // sign bit marks the continuation as resumed
      this.label |= Integer.MIN_VALUE;
      return this.flow.emit((Object) null, this);
   }
}
