/*
 * Holds one process-wide AtomicBoolean that starts false and is shared by all callers.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StartupFlags {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
