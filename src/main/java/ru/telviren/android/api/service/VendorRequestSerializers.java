package ru.telviren.android.api.service;

import kotlinx.serialization.KSerializer;

/**
 * Supplies the kotlinx serializer generated for ApiService.VendorRequest from its companion
 * object.
 */
public final class VendorRequestSerializers {
    public final KSerializer serializer() {
        return ApiService.VendorRequest.Companion.serializer();
    }
}
