/*
 * Store state that carries a throwable; the constructor throws if it is given null.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class FinalException extends StoreState {
    public final Throwable cause;

    public FinalException(Throwable th) {
        super();
        Intrinsics.checkNotNullParameter(th, "finalException");
        this.cause = th;
    }
}
