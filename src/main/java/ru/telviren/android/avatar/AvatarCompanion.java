package ru.telviren.android.avatar;

import kotlinx.serialization.KSerializer;

/**
 * Returns the generated serializer singleton for AvatarResponse through a companion-style
 * accessor.
 */
public final class AvatarCompanion {
    public final KSerializer serializer() {
        return AvatarResponse.$serializer.INSTANCE;
    }
}
