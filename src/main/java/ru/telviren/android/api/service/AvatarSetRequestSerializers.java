package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Gives the generated kotlinx serializer of ApiService.AvatarSetRequest through its companion
 * object.
 */
public final class AvatarSetRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.AvatarSetRequest.Companion.serializer();
    }
}
