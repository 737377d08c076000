package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Gives the kotlinx serializer generated for ApiService.MoveCodeRequest through its companion
 * object.
 */
public final class MoveCodeRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.MoveCodeRequest.Companion.serializer();
    }
}
