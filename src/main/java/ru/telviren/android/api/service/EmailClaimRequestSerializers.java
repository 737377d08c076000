package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Returns the generated kotlinx serializer for the ApiService.EmailClaimRequest body, taken from
 * its companion object.
 */
public final class EmailClaimRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.EmailClaimRequest.Companion.serializer();
    }
}
