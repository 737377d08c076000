/*
 * Copies the names from ProviderRegistry.INSTANCE into a hash set once, at class initialization;
 * duplicate names collapse.
 */
package app.core;

import java.util.Arrays;
import java.util.HashSet;

/* Set of the names held by the provider registry. */
public abstract class ProviderSets{
    public static final HashSet<String> PROVIDERS;
    static {
        PROVIDERS = new HashSet<String>(Arrays.asList(ProviderRegistry.INSTANCE.names()));
    }
}
