/*
 * Builds a primitive from a keyset wrapper and reports its key and primitive classes.
 */
package a;

import app.ui.KeysetWrapper;

import java.security.GeneralSecurityException;

public interface aW {
    Class getKeyClass();

    Object createPrimitive(KeysetWrapper keysetWrapper) throws GeneralSecurityException;

    Class getPrimitiveClass();
}
