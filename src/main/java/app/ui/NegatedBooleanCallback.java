/*
 * Zero-argument function that passes the logical negation of a stored Boolean to a stored
 * one-argument callback and returns Unit. Every branch of the class id switch does the same thing,
 * so the id does not change the outcome.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NegatedBooleanCallback extends Lambda implements Function0 {
    public final int $r8$classId;
    public final Function1 $callback;
    public final Boolean $value;

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Unboxing requires a non-null value; for example, a stored true makes the
                // callback receive false.
                Boolean negated = Boolean.valueOf(!this.$value.booleanValue());
                this.$callback.invoke(negated);
                break;
            case 1:
                Boolean negated2 = Boolean.valueOf(!this.$value.booleanValue());
                this.$callback.invoke(negated2);
                break;
            case 2:
                Boolean negated3 = Boolean.valueOf(!this.$value.booleanValue());
                this.$callback.invoke(negated3);
                break;
            default:
                Boolean negated4 = Boolean.valueOf(!this.$value.booleanValue());
                this.$callback.invoke(negated4);
                break;
        }
        return Unit.INSTANCE;
    }

    public NegatedBooleanCallback(Function1 function1, Boolean bool, int i) {
        // Arity 0 is passed to Lambda, matching Function0.
        super(0);
        this.$r8$classId = i;
        this.$callback = function1;
        this.$value = bool;
    }
}
