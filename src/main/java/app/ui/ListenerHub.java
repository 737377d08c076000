/*
 * Registry that holds a host and a list of listeners in the order added, duplicates included.
 * createWrapper wraps the target in BarViews inside a new AuthStore.
 */
package app.ui;

import java.util.ArrayList;

public class ListenerHub implements ListenerRegistry {
    public final HubHost host;
    public final ArrayList listeners = new ArrayList();

    public ListenerHub(HubHostView host) {
        this.host = host;
    }

    @Override
    public final void addListener(RegistryListener listener) {
        this.listeners.add(listener);
    }

    public AuthStore createWrapper(WrapTarget target) {
        return new AuthStore(new BarViews(target), 6);
    }
}
