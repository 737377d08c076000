/*
 * One-argument callback that writes its argument into a captured MutableState. The index fixed at
 * construction chooses how the argument is read: a String for 0, 2, 4, 5 and 6, a Boolean for 1, 3
 * and every unlisted index, and a FocusState for 7, whose focus flag is stored. Each call returns
 * Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

public final class StateSetterLambda extends Lambda implements Function1 {
    /**
     * Selects the branch on every call. The argument must have the type that branch casts to, or a
     * ClassCastException is thrown before the state changes.
     */
    public final int index;
    public final MutableState state;

    public StateSetterLambda(MutableState mutableState, int id) {
        super(1);
        this.index = id;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (this.index) {
            case 0: {
                String s = (String) obj;
                // A null String throws here, so this path never writes null into the state.
                Intrinsics.checkNotNullParameter(s, "it");
                state.setValue(s);
                return unit;
            }
            case 1: {
                Boolean b = (Boolean) obj;
                // Unboxing throws NullPointerException on a null Boolean, so the failure comes
                // before the state is written.
                b.booleanValue();
                state.setValue(b);
                return unit;
            }
            case 2: {
                String s = (String) obj;
                Intrinsics.checkNotNullParameter(s, "it");
                state.setValue(s);
                return unit;
            }
            case 3: {
                Boolean b = (Boolean) obj;
                b.booleanValue();
                state.setValue(b);
                return unit;
            }
            case 4: {
                String s = (String) obj;
                Intrinsics.checkNotNullParameter(s, "it");
                state.setValue(s);
                return unit;
            }
            case 5: {
                String s = (String) obj;
                Intrinsics.checkNotNullParameter(s, "it");
                state.setValue(s);
                return unit;
            }
            case 6: {
                String s = (String) obj;
                Intrinsics.checkNotNullParameter(s, "it");
                state.setValue(s);
                return unit;
            }
            case 7: {
                FocusState focusState = (FocusState) obj;
                Intrinsics.checkNotNullParameter(focusState, "it");
                // Stores only whether the element has focus, not the FocusState itself; losing
                // focus, for example, writes false.
                boolean focused = focusState.isFocused();
                int count = SharedCounter.count;
                state.setValue(focused);
                return unit;
            }
            // Reached by every index outside 0 to 7, including negative ones.
            default: {
                Boolean b = (Boolean) obj;
                b.booleanValue();
                int count = SharedCounter.count;
                state.setValue(b);
                return unit;
            }
        }
    }
}
