package ru.telviren.android.api.models;

import app.ui.SerializerWrapper;

import kotlinx.serialization.KSerializer;

/**
 * Holds InfoAlert's generated serializer inside a SerializerWrapper, with one shared object kept
 * in INSTANCE for callers to reuse.
 */
public final class InfoAlertSerializers extends SerializerWrapper {
    public static final InfoAlertSerializers INSTANCE = new InfoAlertSerializers(InfoAlert.Companion.serializer());

    public InfoAlertSerializers(KSerializer kSerializer) {
        super(kSerializer);
    }
}
