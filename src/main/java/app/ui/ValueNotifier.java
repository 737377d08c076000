/*
 * Resolves an int value once and notifies each registered listener.
 */
package app.ui;

import java.util.ArrayList;

public class ValueNotifier extends ValueSetterContainer {
    public int extraValue;

    public ValueNotifier(ViewHolderRef viewHolderRef) {
        super(viewHolderRef);
        // kind is 2 for ViewSubclass references and 3 otherwise.
        kind = (viewHolderRef instanceof ViewSubclass) ? 2 : 3;
    }

    @Override
    public final void resolve(int i) {
        // Once resolved is set, later calls return at once, so their values are ignored.
        if (resolved) {
            return;
        }
        resolved = true;
        value = i;
        for (ValueListener next : (ArrayList<ValueListener>) listeners) {
            // Each listener receives itself as the argument.
            next.update(next);
        }
    }
}
