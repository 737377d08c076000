package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Supplies the kotlinx serializer generated for ApiService.CheckAppVersionRequest, obtained from
 * that class's companion object.
 */
public final class CheckAppVersionRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.CheckAppVersionRequest.Companion.serializer();
    }
}
