/*
 * Wraps a map of tags as a value: equality compares the wrapped maps with Intrinsics.areEqual,
 * hashCode and toString come from the map, and EMPTY wraps EmptyMaps.INSTANCE.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class Tags {
    public static final Tags EMPTY = new Tags(EmptyMaps.INSTANCE);

    public final Map tags;

    public Tags(Map tags) {
        this.tags = tags;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tags)) {
            return false;
        }
        Map otherTags = ((Tags) obj).tags;
        if (!Intrinsics.areEqual(this.tags, otherTags)) {
            b = false;
        }
        return b;
    }

    @Override
    public final int hashCode() {
        return this.tags.hashCode();
    }

    @Override
    public final String toString() {
        return "Tags(tags=" + this.tags + ")";
    }
}
