/*
 * Keeps the resume value and step label of one suspended syncPushToken run between suspensions.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

/**
 * Continuation for {@link Coroutine#syncPushToken}; resuming calls that method again
 * with this object as its continuation.
 */
public final class SuspendFunctionContinuation extends ContinuationImpl {
  public Coroutine savedReceiver;
  public Context context;
  public Object result;
  public int label;
  public final Coroutine firstFunction;

  public SuspendFunctionContinuation(Coroutine coroutine, Continuation continuation) {
    super(continuation);
    this.firstFunction = coroutine;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the top bit of label while keeping its lower bits, then re-enters with null as the
    // first argument.
    this.label |= Integer.MIN_VALUE;
    return this.firstFunction.syncPushToken(null, this);
  }
}
