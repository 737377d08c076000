package app.ui;

import java.util.Set;

public abstract class CollectionUtils3 {
    /**
     * Returns the set from DelayKt.emptySet, typed for int array elements.
     */
    public static Set<int[]> emptyIntArraySet() {
        return DelayKt.emptySet();
    }
}
