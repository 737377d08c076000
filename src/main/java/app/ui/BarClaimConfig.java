package app.ui;

/**
 * Holds a bar claim with its priority and lifecycle callbacks. Only barClaim is checked for null;
 * the callbacks may be null.
 */
public final class BarClaimConfig {
    public final int priority;
    public final PointerHolder barClaim;
    public final UnaryFunction onStart;
    public final UnaryFunction onStop;
    public final UnaryFunction onReset;
    public final NullaryFunction onCancel;

    public BarClaimConfig(int i, PointerHolder barClaim, StartCallback onStart, StopCallback onStop, ResetCallback onReset, CancelCallback onCancel) {
        CommonUtils.checkNotNullParameter(barClaim, "barClaim");
        this.priority = i;
        this.barClaim = barClaim;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onReset = onReset;
        this.onCancel = onCancel;
    }
}
