package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Returns the generated kotlinx serializer of ApiService.MoveSubRequest, taken from its companion
 * object.
 */
public final class MoveSubRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.MoveSubRequest.Companion.serializer();
    }
}
