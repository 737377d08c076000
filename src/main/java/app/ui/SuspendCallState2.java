/*
 * Continuation object for SuspendCollector.collect that keeps its saved source, pending collector,
 * value map, key, result and label between suspensions.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.LinkedHashMap;

public final class SuspendCallState2 extends ContinuationImpl {
   public StateSource source;
   public SuspendCollector pendingCollector;
   public LinkedHashMap values;
   public String key;
   public Object result;
   public int label;
   public final SuspendCollector collector;

   public SuspendCallState2(SuspendCollector collector, ContinuationHandle completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Stores the resumed value and sets the sign bit of label, then re-enters collect with this
      // object as its continuation.
      this.label |= Integer.MIN_VALUE;
      return SuspendCollector.collect(this.collector, null, this);
   }
}
