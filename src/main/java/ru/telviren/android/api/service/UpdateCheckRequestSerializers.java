package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Returns the generated kotlinx serializer for the ApiService.UpdateCheckRequest body, taken from
 * its companion object.
 */
public final class UpdateCheckRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.UpdateCheckRequest.Companion.serializer();
    }
}
