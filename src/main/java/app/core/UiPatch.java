/*
 * Immutable value holding an optional hidden flag, title and subtitle, where a null field means
 * the value is unset. Equality, hashing and toString all cover the three fields in the same order,
 * and a second constructor nulls out the fields picked by a bit mask before delegating to the
 * first.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class UiPatch {
    public final Boolean hidden;
    public final String subtitle;
    public final String title;

    public UiPatch(Boolean hidden, String title, String subtitle) {
        this.hidden = hidden;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UiPatch)) {
            return false;
        }
        UiPatch uiPatch = (UiPatch) other;
        Boolean bool = this.hidden;
        Boolean bool2 = uiPatch.hidden;
        // Intrinsics.areEqual treats two nulls as equal, so two patches that both leave a field
        // unset still match on it.
        if (!Intrinsics.areEqual(bool, bool2)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, uiPatch.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subtitle, uiPatch.subtitle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Boolean bool = this.hidden;
        // Null fields add 0 to the hash, so a patch with every field null hashes to (0*31+0)*31+0
        // = 0.
        int hashCode = (bool == null ? 0 : bool.hashCode()) * 31;
        String str = this.title;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.subtitle;
        return hashCode2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("UiPatch(hidden=");
        stringBuilder.append(this.hidden);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", subtitle=");
        return app.ui.VectorPathUtils.appendTwoStrings(stringBuilder, this.subtitle, ")");
    }

    /** Bits 1, 2 and 4 of mask replace hidden, title and subtitle with null. */
    public UiPatch(Boolean hidden, String title, String subtitle, int mask) {
        // For example, mask 5 sets bits 1 and 4, so hidden and subtitle become null and only the
        // passed title is kept.
        this((mask & 1) != 0 ? null : hidden, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : subtitle);
    }
}
