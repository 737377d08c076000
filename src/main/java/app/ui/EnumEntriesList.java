/*
 * Read-only list over an enum array. contains, indexOf and lastIndexOf test an element in constant
 * time by comparing it with the array entry at its ordinal, instead of scanning. get checks the
 * index before reading the array, and serialization writes a SerializedEnumEntries in place of
 * this list.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EnumEntriesList extends AbstractReadOnlyList implements EnumEntries, Serializable {
    public final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        }
        Enum element2 = (Enum) element;
        Intrinsics.checkNotNullParameter(element2, "element");
        // Example: an element with ordinal 2 is contained only if the entry at index 2 is that
        // same instance. Non-enum arguments, including null, give false.
        return ((Enum) ArrayFills.getOrNull(element2.ordinal(), this.entries)) == element2;
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final Object get(int index) {
        ReadOnlyListCompanion readOnlyListCompanion = AbstractReadOnlyList.Companion;
        Enum[] entries = this.entries;
        readOnlyListCompanion.getClass();
        ReadOnlyListCompanion.checkElementIndex(index, entries.length);
        return entries[index];
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum element2 = (Enum) element;
        Intrinsics.checkNotNullParameter(element2, "element");
        int ordinal = element2.ordinal();
        return ((Enum) ArrayFills.getOrNull(ordinal, this.entries)) == element2 ? ordinal : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum element2 = (Enum) element;
        Intrinsics.checkNotNullParameter(element2, "element");
        // An element can match only at its ordinal, so its last index equals its first.
        return indexOf(element2);
    }

    private final Object writeReplace() {
        return new SerializedEnumEntries(this.entries);
    }
}
