package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Returns the kotlinx serializer generated for ApiService.AddPushRequest, read from its companion
 * object.
 */
public final class AddPushRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.AddPushRequest.Companion.serializer();
    }
}
