package app.ui;

import kotlinx.serialization.KSerializer;

public final class SerializerProvider {
    public final KSerializer serializer() {
        return ListWrapperSerializer.INSTANCE;
    }
}
