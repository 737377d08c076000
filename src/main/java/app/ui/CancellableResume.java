/*
 * Function1 callback that completes parent with source.value when invoked; kind 0 completes
 * directly, while any other kind first stores the value into parent through
 * JobHandle.valueUpdater. The argument is only cast to Throwable, so a non-Throwable argument
 * throws ClassCastException, and the result is always Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CancellableResume extends Lambda implements Function1 {
    public final CompletionValue source;
    public final int kind;
    public final JobHandle parent;

    public CancellableResume(JobHandle jobHandle, CompletionValue source, int kind) {
        super(1);
        this.kind = kind;
        this.parent = jobHandle;
        this.source = source;

    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                Object obj2 = this.source.value;
                JobHandle jobHandle = this.parent;
                jobHandle.complete(obj2);
                break;
            default:
                Throwable th2 = (Throwable) obj;
                JobHandle.valueUpdater.set(this.parent, this.source.value);
                Object obj3 = this.source.value;
                JobHandle jobHandle2 = this.parent;
                jobHandle2.complete(obj3);
                break;
        }
        return Unit.INSTANCE;
    }
}
