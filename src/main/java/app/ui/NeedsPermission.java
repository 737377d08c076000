package app.ui;

public final class NeedsPermission extends UpdateState {
    /**
     * Shared instance. This class declares no fields of its own.
     */
    public static final NeedsPermission INSTANCE = new NeedsPermission();
}
