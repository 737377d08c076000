/*
 * Static helper that returns DelayKt's empty set, typed as a set of int arrays.
 */
package app.ui;

import kotlinx.coroutines.DelayKt;

import java.util.Set;

public abstract class CollectionUtils3 {
    public static Set<int[]> emptyIntArraySet() {
        return DelayKt.emptySet();
    }
}
