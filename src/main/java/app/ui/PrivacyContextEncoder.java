/*
 * Firebase ObjectEncoder that writes a privacy data value as two named fields, privacyContext and
 * productIdOrigin, into the encoder context; INSTANCE is the shared encoder and both field
 * descriptors are built once.
 */
package app.ui;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class PrivacyContextEncoder implements ObjectEncoder {

    public static final PrivacyContextEncoder INSTANCE = new PrivacyContextEncoder();
    public static final FieldDescriptor privacyContextField = FieldDescriptor.of("privacyContext");
    public static final FieldDescriptor productIdOriginField = FieldDescriptor.of("productIdOrigin");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        final PrivacyData data = (PrivacyData) obj;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // Input must be a PrivacyDataValue; any other PrivacyData type fails with
        // ClassCastException.
        final PrivacyDataValue value = (PrivacyDataValue) data;
        {
            PrivacyContext privacyContext = value.privacyContext;
            objectEncoderContext.add(privacyContextField, privacyContext);
            objectEncoderContext.add(productIdOriginField, value.productIdOrigin);
        }
    }
}
