/*
 * Writes a client-info object into an encoder context as two named fields: the client type and the
 * Android client info. One shared INSTANCE and the static field descriptors are reused on every
 * call.
 */
package app.ui;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ClientInfoEncoder implements ObjectEncoder {
    public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();
    public static final FieldDescriptor CLIENT_TYPE = FieldDescriptor.of("clientType");
    public static final FieldDescriptor ANDROID_CLIENT_INFO = FieldDescriptor.of("androidClientInfo");

    @Override // com.google.firebase.encoders.Encoder
    public final void encode(Object obj, Object obj2) throws IOException {
        ClientInfoHolder clientInfoHolder = (ClientInfoHolder) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // The holder must actually be a ClientInfoImpl, because its fields are read directly. Any
        // other implementation makes this cast throw ClassCastException.
        ClientInfoImpl clientInfo = (ClientInfoImpl) clientInfoHolder;
        ClientType clientType = clientInfo.clientType;
        objectEncoderContext.add(CLIENT_TYPE, clientType);
        objectEncoderContext.add(ANDROID_CLIENT_INFO, clientInfo.androidClientInfo);
    }
}
