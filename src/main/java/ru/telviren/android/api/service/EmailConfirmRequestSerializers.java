package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Returns the generated kotlinx serializer for the ApiService.EmailConfirmRequest body, read from
 * its companion object.
 */
public final class EmailConfirmRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.EmailConfirmRequest.Companion.serializer();
    }
}
