/*
 * Continuation-based function object that reports a fixed arity given at construction. While a
 * completion is attached, toString uses the continuation's own form. Once there is no completion,
 * it renders the lambda through LambdaRenderer.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class SuspendLambdaImpl extends ContinuationImpl implements FunctionWithArity {
    private final int arity;

    public SuspendLambdaImpl(int arity, Continuation continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        if (getCompletion() != null) {
            return super.toString();
        }
        LambdaReflection.instance.getClass();
        // Only reached when getCompletion() is null; the rendered text is checked to be non-null
        // before it is returned.
        String functionString = LambdaRenderer.render(this);
        Intrinsics.checkNotNullExpressionValue(functionString, "renderLambdaToString(...)");
        return functionString;
    }
}
