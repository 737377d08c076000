/*
 * Wraps a one-argument callback and a ServerRow into a no-argument function, so the call can be
 * handed off and run later with the row it was built with.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DispatchTask extends Lambda implements Function0 {
    public final int kind;

    public final Function1 callback;

    public final ServerRow argument;

    public DispatchTask(Function1 function1, ServerRow fromList, int i) {
        super(0);
        this.kind = i;
        this.callback = function1;
        this.argument = fromList;
    }

    @Override
    public final Object invoke() {
        // Each branch calls the callback with the stored row and returns Unit, whatever kind
        // holds.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
        }
    }
}
