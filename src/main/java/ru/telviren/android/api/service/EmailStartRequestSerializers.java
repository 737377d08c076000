package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Gives the generated kotlinx serializer of the ApiService.EmailStartRequest body through its
 * companion object.
 */
public final class EmailStartRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.EmailStartRequest.Companion.serializer();
    }
}
