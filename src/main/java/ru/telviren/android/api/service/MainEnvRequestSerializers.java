package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Supplies the generated kotlinx serializer of ApiService.MainEnvRequest from its companion
 * object.
 */
public final class MainEnvRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.MainEnvRequest.Companion.serializer();
    }
}
