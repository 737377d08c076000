/*
 * A failed result that records the throwable which closed something, with value equality based on
 * that cause.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ClosedState extends FailedResult {
    public final Throwable cause;

    public ClosedState(Throwable cause) {
        this.cause = cause;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return (obj instanceof ClosedState) && Intrinsics.areEqual(this.cause, ((ClosedState) obj).cause);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Throwable cause = this.cause;
        // A null cause hashes to 0, which agrees with equals, since Intrinsics.areEqual treats two
        // null causes as equal.
        if (cause != null) {
            return cause.hashCode();
        }
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Closed(" + this.cause + ")";
    }
}
