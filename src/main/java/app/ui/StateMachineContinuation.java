/*
 * Continuation used when ImageTransformer.runTransform suspends. It keeps the value it is resumed
 * with in result and a state number in label. On resumption it calls runTransform again, passing
 * itself and null for the other arguments. The remaining fields are slots for that call's values
 * between suspensions.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public ImageTransformer transformer;
    public LoaderContext flow;
    public Object pending1;
    public Object pending2;
    public DataHolder pending3;
    public DataHolder pending4;
    public DataHolder pending5;
    public DataHolder pending6;
    public Object result;
    public int label;
    public final ImageTransformer outer;

    public StateMachineContinuation(ImageTransformer outer, Continuation resumeWith) {
        super(resumeWith);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the call as resumed through this continuation.
        this.label |= 0x80000000;
        return ImageTransformer.runTransform(this.outer, null, null, null, null, this);
    }
}
