/*
 * Cancellation exception that records the collector that raised it and skips capturing a stack
 * trace.
 */
package app.ui;

import java.util.concurrent.CancellationException;

/**
 * Internal exception used for aborting collect in a cancellable manner.
 */
public final class FlowAbortException extends CancellationException {
    public final transient FlowCollector2 collector;

    public FlowAbortException(FlowCollector2 flowCollector2) {
        super("Flow was aborted, no more elements needed");
        this.collector = flowCollector2;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // An empty array replaces the stack trace instead of walking the stack, so each abort
        // avoids the cost of capturing one.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
