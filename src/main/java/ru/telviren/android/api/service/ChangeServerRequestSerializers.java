package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Returns the generated kotlinx serializer for the ApiService.ChangeServerRequest body, taken from
 * its companion object.
 */
public final class ChangeServerRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.ChangeServerRequest.Companion.serializer();
    }
}
