/*
 * Enum-kind serial descriptor whose element descriptors are built on first use by a lazy
 * initializer that gets the element count, the name and this descriptor. Any SerialDescriptor with
 * the enum kind, the same serial name and equal type parameters counts as equal. The hash combines
 * the serial name with the strings from a SerialDescriptorIterator, and toString wraps the joined
 * items in parentheses after the name.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serial descriptor of enum kind whose element descriptors are created lazily.
 */
public final class GeneratedDescriptor2 extends PluginGeneratedSerialDescriptor {
    /**
     * Lazy holder whose value is a SerialDescriptor array, indexed by element position.
     */
    public final SafeLazy childDescriptors;
    public final EnumKind kind = EnumKind.INSTANCE;

    public GeneratedDescriptor2(String str, int i) {
        super(str, null, i);
        // Element descriptors are not created until the first call to getElementDescriptor.
        this.childDescriptors = AvatarParser.lazy(new ElementDescriptorsInitializer(i, str, this));
    }

    @Override
    public final BackdropRenderer getKind() {
        return this.kind;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof SerialDescriptor)) {
            return false;
        }
        SerialDescriptor serialDescriptor = (SerialDescriptor) other;
        // A descriptor of any other kind is unequal, even if it has the same serial name.
        if (serialDescriptor.getKind() != EnumKind.INSTANCE) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serialName, serialDescriptor.getSerialName())) {
            return false;
        }
        // Once kind and name match, the result depends only on whether AvatarParser.typeParameters
        // gives equal values for both descriptors.
        return Intrinsics.areEqual(AvatarParser.typeParameters(this), AvatarParser.typeParameters(serialDescriptor));
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.serialName.hashCode();
        SerialDescriptorIterator serialDescriptorIterator = new SerialDescriptorIterator(this, 1);
        int elementsHash = 1;
        while (serialDescriptorIterator.hasNext()) {
            String str = (String) serialDescriptorIterator.next();
            // A null string adds 0. For strings "a" then "b", the running hash goes from 1 to
            // 31+h("a"), then to (31+h("a"))*31+h("b").
            elementsHash = (elementsHash * 31) + (str != null ? str.hashCode() : 0);
        }
        // The result is nameHash*31 + elementsHash, and int overflow wraps around.
        return (iHashCode * 31) + elementsHash;
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int i) {
        // The first call builds the array. An index outside it throws
        // ArrayIndexOutOfBoundsException.
        return ((SerialDescriptor[]) this.childDescriptors.getValue())[i];
    }

    public final String toString() {
        // Joins the iterable's items with ", " after a prefix built from the serial name and '('
        // and closes with ")".
        return CollectionUtils.joinToString(new ArrayIterable(this, 7), ", ", BooleanHashCombiner.appendPrefix(new StringBuilder(), this.serialName, '('), ")", null, 56);
    }
}
