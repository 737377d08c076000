package app.ui;

import java.util.Collections;
import java.util.Map;

public final class ExtensionRegistry {

    /** Constructs a new, empty instance. */
    public ExtensionRegistry() {
        // Instances built here always hold an empty map.
        this.extensions = Collections.emptyMap();
    }

    public final Map extensions;

    /** An empty registry, used when no other registry can be obtained. */
    public static final ExtensionRegistry EMPTY;

    /** The default registry, initialized lazily. */
    public static volatile ExtensionRegistry instance;

    /**
     * Returns the default registry, obtained once via reflection, or {@link #EMPTY} if that is
     * not available.
     */
    public static ExtensionRegistry getDefaultInstance() {
        // Double-checked lock. The volatile field is read once into a local, so the value returned
        // is the one that was checked.
        ExtensionRegistry localInstance = instance;
        if (localInstance == null) {
            synchronized (ExtensionRegistry.class) {
                localInstance = instance;
                if (localInstance == null) {
                    Class<?> registryClass = RegistryClassHolder.registryClass;
                    lookup:
                    {
                        if (registryClass != null) {
                            try {
                                // Static reflective call. Any exception, including a failed cast,
                                // falls through to EMPTY.
                                localInstance = (ExtensionRegistry) registryClass.getDeclaredMethod("getEmptyRegistry", (Class<?>[]) null).invoke(null, (Object[]) null);
                                break lookup;
                            } catch (Exception e) {
                                // fall back to the empty registry
                            }
                        }
                        localInstance = EMPTY;
                    }
                    // Cached even when it is EMPTY, so the reflective lookup runs at most once.
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    static {
        try {
            // Loads the class if present. A missing class is ignored, and EMPTY is set regardless.
            Class.forName("androidx.datastore.preferences.protobuf.Extension");
        } catch (ClassNotFoundException e) {
        }
        EMPTY = new ExtensionRegistry();
    }

}
