/*
 * A shared registry of key managers, kept as a KeysetSnapshot in an AtomicReference. Lookups read
 * the current snapshot without locking. addKey builds a new snapshot from the current one plus the
 * new entry and swaps it in.
 */
package app.ui;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class KeysetManagerHolder {
    public static final KeysetManagerHolder INSTANCE = new KeysetManagerHolder();
    public final AtomicReference keysetHandle;

    public KeysetManagerHolder() {
        DataSource dataSource = new DataSource(4);
        KeysetSnapshot snapshot = new KeysetSnapshot(dataSource);
        keysetHandle = new AtomicReference<>(snapshot);
    }

    /**
     * Throws GeneralSecurityException when no key manager is registered for the class.
     */
    public final Class getPrimitiveClass(Class cls) throws GeneralSecurityException {
        HashMap map = ((KeysetSnapshot) this.keysetHandle.get()).keyManagers;
        if (map.containsKey(cls)) {
            return ((KeyManager) map.get(cls)).getPrimitiveClass();
        }
        throw new GeneralSecurityException("No input primitive class for " + cls + " available");
    }

    /**
     * synchronized so that two concurrent adds cannot both copy the same snapshot and lose one
     * entry.
     */
    public final synchronized void addKey(KeyEntry keyEntry) throws GeneralSecurityException {
        DataSource b;
        b = new DataSource((KeysetSnapshot) this.keysetHandle.get());
        b.addEntry(keyEntry);
        this.keysetHandle.set(new KeysetSnapshot(b));
    }
}
