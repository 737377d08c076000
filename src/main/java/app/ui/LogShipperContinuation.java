/*
 * Continuation frame for LogShipper.isTunnelUp. invokeSuspend stores the result, sets label's sign
 * bit, which the Kotlin state machine reads as a resume, and re-enters isTunnelUp with itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;

public final class LogShipperContinuation extends CoroutineLambda {
    public final LogShipper this$0;
    public Object result;
    public int label;

    public LogShipperContinuation(LogShipper shipper, Continuation continuation) {
        super(continuation);
        this.this$0 = shipper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.isTunnelUp(this);
    }
}
