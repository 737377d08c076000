/*
 * Converts ListWrapper values to and from a list of items encoded with ItemSerializer, and leaves
 * the list format to SerializerFactory.listSerializer. Both directions run FormatChecks on the
 * encoder or decoder before any data moves. getDescriptor returns the shared
 * ListWrapperDescriptor.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class ListWrapperSerializer implements KSerializer {

    /** The singleton instance of this class. */
    public static final ListWrapperSerializer INSTANCE = new ListWrapperSerializer();

    /** see {@link #getDescriptor()} */
    public static final ListWrapperDescriptor descriptor = ListWrapperDescriptor.INSTANCE;

    @Override
    public final Object deserialize(final Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // Runs before any input is read from the decoder.
        FormatChecks.verifyDecoder(decoder);
        // The decoded list is cast to a raw List and wrapped in a new ListWrapper on every call.
        return new ListWrapper((List) SerializerFactory.listSerializer(ItemSerializer.INSTANCE).deserialize(decoder));
    }

    @Override
    public final void serialize(final Encoder encoder, final Object o) {
        // A value of any other type fails here with ClassCastException, before any of the checks
        // run.
        final ListWrapper value = (ListWrapper) o;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        FormatChecks.verifyEncoder(encoder);
        SerializerFactory.listSerializer(ItemSerializer.INSTANCE).serialize(encoder, value);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
