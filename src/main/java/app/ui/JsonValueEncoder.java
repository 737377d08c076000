/*
 * Value encoder whose kind, fixed at construction, picks the JsonDataEncoderBuilder helper that
 * writes the value.
 */
package app.ui;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class JsonValueEncoder implements ValueEncoder {
    /**
     * 0 treats the value as a String; every other number treats it as a Boolean, so a value of the
     * other type throws ClassCastException at the cast.
     */
    public final int kind;

    public JsonValueEncoder(int i) {
        this.kind = i;
    }

    @Override // com.google.firebase.encoders.ValueEncoder
    public final void encode(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                JsonDataEncoderBuilder.c((String) obj, (ValueEncoderContext) obj2);
                break;
            default:
                JsonDataEncoderBuilder.a((Boolean) obj, (ValueEncoderContext) obj2);
                break;
        }
    }
}
