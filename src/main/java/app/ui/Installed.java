package app.ui;

public final class Installed extends UpdateState {
    /**
     * Shared singleton with no state of its own here.
     */
    public static final Installed INSTANCE = new Installed();
}
