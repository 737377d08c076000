/*
 * Immutable bundle of a priority, a required barClaim holder and four callbacks, which are stored
 * as given, null included.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class BarClaimConfig {
    public final int priority;
    public final PointerHolder barClaim;
    public final Function1 onStart;
    public final Function1 onStop;
    public final Function1 onReset;
    public final NullaryFunction onCancel;

    public BarClaimConfig(int i, PointerHolder barClaim, StartCallback onStart, StopCallback onStop, ResetCallback onReset, CancelCallback onCancel) {
        // Only barClaim is checked, so a null here fails at construction rather than later.
        Intrinsics.checkNotNullParameter(barClaim, "barClaim");
        this.priority = i;
        this.barClaim = barClaim;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onReset = onReset;
        this.onCancel = onCancel;
    }
}
