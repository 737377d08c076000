/*
 * Contract for a keyed context: folding over its elements, lookup, removal and combining by key.
 */
package app.ui;

public interface CoroutineContext2 {
    Object fold(Object initial, FoldOperation operation);

    ContextElement get(ContextKey key);

    CoroutineContext2 minusKey(ContextKey key);

    CoroutineContext2 plus(CoroutineContext2 context);
}
