/*
 * Singleton serializer for JSON element trees that works only with JSON encoders and decoders.
 * Decoding hands off to the JSON decoder's own element reader, while encoding picks the serializer
 * for the element's concrete kind and passes the element to it.
 */
package app.ui;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class JsonElementSerializer implements KSerializer {
    public static final JsonElementSerializer INSTANCE = new JsonElementSerializer();
    /**
     * Declared as an OPEN kind with no element descriptors; its contents come from
     * BuilderLambdas.JSON_ELEMENT_DESCRIPTOR.
     */
    public static final DescriptorImpl descriptor = CommonUtils.buildSerialDescriptor("kotlinx.serialization.json.JsonElement", SerialKinds.OPEN, new SerialDescriptor[0], BuilderLambdas.JSON_ELEMENT_DESCRIPTOR);
    
    @Override
    public final Object deserialize(Decoder decoder) {
        CommonUtils.checkNotNullParameter(decoder, "decoder");
        return ViewModelScopes.asJsonDecoder(decoder).g();
    }
    
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        CompanionHost jsonElement = (CompanionHost) value;
        CommonUtils.checkNotNullParameter(encoder, "encoder");
        CommonUtils.checkNotNullParameter(jsonElement, "value");
        ViewModelScopes.verifyJsonEncoder(encoder);
        KSerializer serializer;
        // Primitive, object and array elements each go to their own serializer.
        if (jsonElement instanceof PrimitiveElement) {
            serializer = PrimitiveElementSerializer.INSTANCE;
        } else if (jsonElement instanceof ObjectElement) {
            serializer = ObjectElementSerializer.INSTANCE;
        } else if (jsonElement instanceof ArrayElement) {
            serializer = ListWrapperSerializer.INSTANCE;
        } else {
            // An element that is none of the three kinds writes nothing and returns without error.
            return;
        }
        encoder.l(serializer, jsonElement);
    }
}
