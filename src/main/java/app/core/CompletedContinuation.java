/*
 * Two shared continuations. ALREADY_COMPLETE, kind 0, throws IllegalStateException on any context
 * lookup or resume. NO_OP, kind 1, reports an empty execution context and ignores every resume
 * value.
 */
package app.core;

public final class CompletedContinuation implements Resumable {
    public static final CompletedContinuation ALREADY_COMPLETE = new CompletedContinuation(0);
    public static final CompletedContinuation NO_OP = new CompletedContinuation(1);
    public final int kind;

    public CompletedContinuation(int i) {
        this.kind = i;
    }

    private final void discard(Object obj) {
    }

    @Override
    public final ExecutionContext getContext() {
        switch (this.kind) {
            case 0:
                // The message comes from toString, so the exception reads "This continuation is
                // already complete".
                throw new IllegalStateException(toString().toString());
            default:
                return EmptyExecutionContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object obj) {
        switch (this.kind) {
            case 0:
                throw new IllegalStateException(toString().toString());
            default:
                return;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return "This continuation is already complete";
            default:
                // Kind 1 falls back to Object's default class-name and hash text.
                return super.toString();
        }
    }
}
