/*
 * A coroutine that runs on its continuation's context. When run as a Runnable, it calls
 * DelayResolver.resolve on that context and cancels itself with a CoroutineTimeoutException naming
 * timeoutMillis; nameString shows the same number.
 */
package app.core;

public final class TimeoutCoroutine extends ScopedCoroutine implements Runnable {

    public final long timeoutMillis;


    public TimeoutCoroutine(long timeoutMillis, CoroutineContinuation continuation) {
        super(continuation.getContext(), continuation);
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final String nameString() {
        return super.nameString() + "(timeMillis=" + timeoutMillis + ")";
    }

    @Override
    public final void run() {
        long timeoutMillis = this.timeoutMillis;
        DelayResolver.resolve(context);
        this.cancelCoroutine(new CoroutineTimeoutException("Timed out waiting for " + timeoutMillis + " ms", this));
    }
}
