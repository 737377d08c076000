package ru.telviren.android.api.models;

import app.ui.SerializerWrapper;

import kotlinx.serialization.KSerializer;

/**
 * Wraps the generated serializer of HomeOfferConfig in a SerializerWrapper, exposed as the single
 * shared instance INSTANCE for reuse.
 */
public final class HomeOfferConfigSerializers extends SerializerWrapper {
    public static final HomeOfferConfigSerializers INSTANCE = new HomeOfferConfigSerializers(HomeOfferConfig.Companion.serializer());

    public HomeOfferConfigSerializers(KSerializer kSerializer) {
        super(kSerializer);
    }
}
