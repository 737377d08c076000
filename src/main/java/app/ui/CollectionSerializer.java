/*
 * Base for collection serializers: decoding fills a fresh builder element by element through
 * subclass hooks, and toResult turns the builder into the final value.
 */
package app.ui;

import app.ui.eh;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.Decoder;

public abstract class CollectionSerializer implements KSerializer {
    public abstract Iterator builderIterator(Object obj);

    public abstract int elementCount(Object obj);

    public abstract Object newBuilder();

    public abstract int builderSize(Object obj);

    @Override
    public Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return decodeElements(decoder);
    }

    public abstract void readElement(eh decoder, int i, Object obj, boolean z);

    public abstract Object toBuilder(Object obj);

    public abstract Object toResult(Object obj);

    /**
     * Reads element indices from the composite until s returns -1, then calls f and builds the
     * result. Each element goes to readElement together with the builder.
     */
    public final Object decodeElements(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Object builder = newBuilder();
        // Size is read once, before any element. With a builder that already holds 2 elements,
        // index 0 is read into position 2.
        int size = builderSize(builder);
        eh composite = decoder.a(getDescriptor());
        while (true) {
            int index = composite.s(getDescriptor());
            if (index == -1) {
                composite.f(getDescriptor());
                return toResult(builder);
            }
            // Indices are offset by the elements already in the builder
            readElement(composite, index + size, builder, true);
        }
    }
}
