/*
 * Wraps a source flow for TunnelFlow: collecting hands the caller's collector straight to the
 * source, and fusing builds a new wrapper over the same source with the new context, capacity and
 * overflow values instead of changing this one.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CollectingFlowWrapper extends TunnelFlow {
  @Override
  public final Flow getSource() { return this.source; }

  @Override // Returns Unit unless collecting the source suspended
  public final Object flowCollect(FlowCollector collector, Continuation continuation) {
    Object r = this.source.collect(collector, continuation);
    return r == CoroutineSingletons.COROUTINE_SUSPENDED ? r : Unit.INSTANCE;
  }

  @Override
  public final PathFactory fuse(CoroutineContext2 context, int capacity, int onBufferOverflow) {
    return new CollectingFlowWrapper(this.source, context, capacity, onBufferOverflow);
  }

  public CollectingFlowWrapper(Flow source, CoroutineContext2 context, int capacity, int onBufferOverflow) {
    super(source, context, capacity, onBufferOverflow);
  }
}
