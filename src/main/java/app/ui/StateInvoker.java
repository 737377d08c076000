package app.ui;

import androidx.compose.runtime.State;

/**
 * Both variants read the State's current value at call time and invoke it as a NoArgFunction.
 */
public final class StateInvoker extends LambdaBase implements NoArgFunction {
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
                ((NoArgFunction) this.state.getValue()).invoke();
                break;
            default:
                ((NoArgFunction) this.state.getValue()).invoke();
                break;
        }
        return UnitValue.INSTANCE;
    }
}
