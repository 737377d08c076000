/*
 * Coroutine element with paired calls: updateThreadContext returns a state that
 * restoreThreadContext later takes back.
 */
package app.ui;

public interface ThreadContextAccessor extends CoroutineElement {
    Object updateThreadContext(CoroutineContext2 coroutineContext);

    void restoreThreadContext(CoroutineContext2 coroutineContext, Object oldState);
}
