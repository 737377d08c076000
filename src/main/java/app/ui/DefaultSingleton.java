package app.ui;

public final class DefaultSingleton extends UpdateState {
    /**
     * Shared instance. This class declares no fields of its own.
     */
    public static final DefaultSingleton INSTANCE = new DefaultSingleton();
}
