/*
 * Mutable container of five insertion-ordered sets plus a last result and a last error, both
 * starting as Optional.empty(); host stays null until it is assigned.
 */
package app.ui;

import java.util.LinkedHashSet;
import java.util.Optional;

public final class SelectionState {

    public PrivateKeyHolder host;
    public final LinkedHashSet items = new LinkedHashSet();
    public final LinkedHashSet selectedIds = new LinkedHashSet();
    public final LinkedHashSet pending = new LinkedHashSet();
    public final LinkedHashSet listeners = new LinkedHashSet();
    public final LinkedHashSet errors = new LinkedHashSet();
    public Optional lastResult;
    public Optional lastError;


    public SelectionState() {
        // Both fields share one empty Optional instance, which is possible because Optional is
        // immutable.
        Optional empty = Optional.empty();
        this.lastResult = empty;
        this.lastError = empty;
    }
}
