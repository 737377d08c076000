package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Returns the kotlinx serializer generated for ApiService.GetKeyRequest, taken from its companion
 * object.
 */
public final class GetKeyRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.GetKeyRequest.Companion.serializer();
    }
}
