/*
 * Each new instance adds itself to a static HashSet, which keeps every instance reachable.
 */
package app.ui;

import java.util.HashSet;

public final class InstanceRegistry {
    public static final HashSet registry = new HashSet();

    public InstanceRegistry() {
        registry.add(this);
    }
}
