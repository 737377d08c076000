/*
 * Serial descriptor for JSON objects that reports the JsonObject serial name and map kind. Element
 * lookups are forwarded to a MapDescriptor built from the string descriptor and the JsonElement
 * serializer's descriptor.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class JsonObjectDescriptor implements SerialDescriptor {

    public final MapDescriptor delegate;

    public static final JsonObjectDescriptor INSTANCE = new JsonObjectDescriptor();

    public JsonObjectDescriptor() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        KSerializer jsonElementSerializer = JsonElementSerializer.INSTANCE;
        StringSerializer serializer = StringSerializer.INSTANCE;
        this.delegate = new MapDescriptor(StringSerializer.DESCRIPTOR, jsonElementSerializer.getDescriptor());
    }

    @Override
    public final String getSerialName() {
        return JSON_OBJECT_NAME;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final SerialKind getKind() {
        return MapKind.INSTANCE;
    }

    @Override
    public final int getElementsCount() {
        // Two elements, as for a map: key at index 0 and value at index 1, named "0" and "1" by
        // getElementName.
        return 2;
    }

    @Override
    public final String getElementName(int index) {
        return String.valueOf(index);
    }

    @Override
    public final int getElementIndex(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return delegate.getElementIndex(name);
    }

    @Override
    public final List getElementAnnotations(int index) {
        // The delegate is consulted, but its answer is discarded; the result is always
        // EmptyList.INSTANCE.
        delegate.getElementAnnotations(index);
        return EmptyList.INSTANCE;
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int index) {
        return delegate.getElementDescriptor(index);
    }

    @Override
    public final boolean isElementOptional(int index) {
        // As with annotations, the delegate's answer is discarded, and no element is ever
        // optional.
        delegate.isElementOptional(index);
        return false;
    }

    public static final String JSON_OBJECT_NAME = "kotlinx.serialization.json.JsonObject";
}
