/*
 * Exposes one shared Registry, built during class initialization, as INSTANCE.
 */
package app.ui;

import java.util.LinkedHashMap;

public final class Registry {
    public static final Registry INSTANCE;

    static {
        Registry registry = new Registry();
        new LinkedHashMap<>();
        INSTANCE = registry;
    }
}
