/*
 * Invokes the Function0 currently stored in a Compose State.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.State;

public final class StateInvoker extends Lambda implements Function0 {
    public final int variant;
    public final State state;

    public StateInvoker(State state, int i) {
        super(0);
        this.variant = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((Function0) this.state.getValue()).invoke();
                break;
            default:
                ((Function0) this.state.getValue()).invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
