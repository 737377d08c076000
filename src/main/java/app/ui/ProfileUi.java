/*
 * Holds a profile's UI description: a header, built-in and section maps, a section order list, and
 * texts. Equality, hashing and toString are value-based over all five fields, and any of them may
 * be null.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class ProfileUi {
    public final HeaderConfig header;
    public final Map builtin;
    public final Map sections;
    public final List sectionsOrder;
    public final Map texts;

    /**
     * Stores the given collections as is, without copying them.
     */
    public ProfileUi(HeaderConfig headerConfig, Map map, Map map2, List list, Map map3) {
        this.header = headerConfig;
        this.builtin = map;
        this.sections = map2;
        this.sectionsOrder = list;
        this.texts = map3;
    }

    public final List getSectionsOrder() {
        return this.sectionsOrder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProfileUi)) {
            return false;
        }
        ProfileUi profileUi = (ProfileUi) obj;
        // Compares the fields in declaration order and stops at the first unequal one; a null
        // field equals only null.
        return Intrinsics.areEqual(this.header, profileUi.header) && Intrinsics.areEqual(this.builtin, profileUi.builtin) && Intrinsics.areEqual(this.sections, profileUi.sections) && Intrinsics.areEqual(this.sectionsOrder, profileUi.sectionsOrder) && Intrinsics.areEqual(this.texts, profileUi.texts);
    }

    @Override
    public final int hashCode() {
        HeaderConfig headerConfig = this.header;
        // Uses a 31-multiplier hash with null counted as 0. For example, all fields null gives 0,
        // and a header with hash 1 and all other fields null gives 31^4 = 923521.
        int hashCode = (headerConfig == null ? 0 : headerConfig.hashCode()) * 31;
        Map map = this.builtin;
        int hashCode2 = (hashCode + (map == null ? 0 : map.hashCode())) * 31;
        Map map2 = this.sections;
        int hashCode3 = (hashCode2 + (map2 == null ? 0 : map2.hashCode())) * 31;
        List list = this.sectionsOrder;
        int hashCode4 = (hashCode3 + (list == null ? 0 : list.hashCode())) * 31;
        Map map3 = this.texts;
        return hashCode4 + (map3 != null ? map3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ProfileUi(header=" + this.header + ", builtin=" + this.builtin + ", sections=" + this.sections + ", sectionsOrder=" + this.sectionsOrder + ", texts="
                + this.texts + ")";
    }
}
