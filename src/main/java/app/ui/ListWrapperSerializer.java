/*
 * Serializes JsonArrayValue through the list serializer for ElementSerializer, calling the JSON
 * encoder or decoder checks from ViewModelScopes first. Decoding wraps the decoded list in a new
 * JsonArrayValue. Encoding hands the value itself to the list serializer.
 */
package app.ui;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class ListWrapperSerializer implements KSerializer {
    public static final ListWrapperSerializer INSTANCE = new ListWrapperSerializer();
    public static final ArrayDescriptor descriptor = ArrayDescriptor.INSTANCE;

    @Override
    public final Object deserialize(Decoder decoder) {
        ViewModelScopes.requireJsonDecoder(decoder);
        return new JsonArrayValue((List) LibHelpers.listSerializer(ElementSerializer.INSTANCE).deserialize(decoder));
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object o) {
        JsonArrayValue value = (JsonArrayValue) o;
        ViewModelScopes.requireJsonEncoder(encoder);
        LibHelpers.listSerializer(ElementSerializer.INSTANCE).serialize(encoder, value);
    }
}
