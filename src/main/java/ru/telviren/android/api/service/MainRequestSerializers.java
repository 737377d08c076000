package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Returns the generated kotlinx serializer for ApiService.MainRequest, read from its companion
 * object.
 */
public final class MainRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.MainRequest.Companion.serializer();
    }
}
