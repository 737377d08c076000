/*
 * Wraps EmailConfig's generated serializer in a SerializerWrapper and keeps one shared instance in
 * INSTANCE for callers to reuse.
 */
package ru.telviren.android.api.models;

import app.ui.SerializerWrapper;

import kotlinx.serialization.KSerializer;

public final class EmailConfigSerializers extends SerializerWrapper {
    public static final EmailConfigSerializers INSTANCE = new EmailConfigSerializers(EmailConfig.Companion.serializer());

    public EmailConfigSerializers(KSerializer kSerializer) {
        super(kSerializer);
    }
}
