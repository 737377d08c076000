package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Returns the generated kotlinx serializer for the ApiService.ActivationRequest body, taken from
 * its companion object.
 */
public final class ActivationRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.ActivationRequest.Companion.serializer();
    }
}
