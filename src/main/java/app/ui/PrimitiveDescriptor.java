/*
 * Serialization descriptor for a primitive type, holding only a serial name and a kind. f returns
 * 0, and each method taking an element name or index throws IllegalStateException, since there are
 * no child elements to describe. Equality and hashing combine the name and the kind, and a reports
 * the name.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.ui.QK;
import app.ui.SV;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class PrimitiveDescriptor implements SerialDescriptor {
    public final String serialName;
    /**
     * e returns this field as a QK, so every SV must also be a QK.
     */
    public final SV kind;

    public PrimitiveDescriptor(String serialName, SV kind) {
        this.serialName = serialName;
        this.kind = kind;
    }

    public final String a() {
        return this.serialName;
    }

    /**
     * c and isInline both answer false for every instance, whatever its name or kind.
     */
    public final boolean c() {
        return false;
    }

    /**
     * A name lookup fails just as the index lookups do, rather than returning a not-found index.
     */
    public final int d(String name) {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    public final QK e() {
        return this.kind;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PrimitiveDescriptor)) {
            return false;
        }
        PrimitiveDescriptor primitiveDescriptor = (PrimitiveDescriptor) obj;
        return Intrinsics.areEqual(this.serialName, primitiveDescriptor.serialName) && Intrinsics.areEqual(this.kind, primitiveDescriptor.kind);
    }

    public final int f() {
        return 0;
    }

    public final String g(int i) {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    public final List h(int i) {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    public final int hashCode() {
        // Kind hash times 31 plus name hash; this needs both fields non-null, while equals uses
        // areEqual and would accept nulls.
        return this.kind.hashCode() * 31 + this.serialName.hashCode();
    }

    public final SerialDescriptor i(int i) {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    public final boolean isInline() {
        return false;
    }

    public final boolean j(int i) {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    public final String toString() {
        return BooleanHashCombiner.describe(new StringBuilder("PrimitiveDescriptor("), this.serialName, ')');
    }
}
