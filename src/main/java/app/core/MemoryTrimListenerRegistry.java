/*
 * Declares how ConsumerCallback listeners are registered for, and removed from, trim-memory
 * events.
 */
package app.core;

public interface MemoryTrimListenerRegistry {
    void addOnTrimMemoryListener(ConsumerCallback listener);

    void removeOnTrimMemoryListener(ConsumerCallback listener);
}
