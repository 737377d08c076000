/*
 * Coroutine exception handler registered under CoroutineKeys.key and holding a ValueBox; a
 * reported failure ends in handleException and is not rethrown.
 */
package app.ui;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends ErrorHandlerBase implements CoroutineExceptionHandler {
    public final ValueBox owner;

    public CoroutineErrorHandler(ValueBox valueBox) {
        super(CoroutineKeys.key);
        this.owner = valueBox;
    }

    // the exception itself is ignored
    public final void handleException(CoroutineContext2 context, Throwable error) {
        this.owner.getClass();
    }
}
