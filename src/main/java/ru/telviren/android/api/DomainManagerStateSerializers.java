/*
 * Returns the generated kotlinx serializer for the nested DomainManager.State type.
 */
package ru.telviren.android.api;

import kotlinx.serialization.KSerializer;

public final class DomainManagerStateSerializers {
    public final KSerializer serializer() {
        return DomainManager.State.Companion.serializer();
    }
}
