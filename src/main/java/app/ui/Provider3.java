/*
 * Single-method interface that supplies an ActivityResultRegistryEntry on each apply call.
 */
package app.ui;

public interface Provider3 {
    ActivityResultRegistryEntry apply();
}
