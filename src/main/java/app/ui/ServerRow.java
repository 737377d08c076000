/*
 * An immutable value type for one row of server data: an id, display strings, an icon, a style, an
 * ActionFields object and a place. equals, hashCode and toString all cover the same eight fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ServerRow {
    public final String rowId;
    public final String title;
    public final String subtitle;
    public final String value;
    public final String icon;
    public final String style;
    /**
     * hashCode calls fields.hashCode() without a null check, so fields must not be null.
     */
    public final ActionFields fields;
    public final String place;

    // Bit 4 of the mask means "subtitle not given"; value and style stay null.
    public ServerRow(String rowId, String title, String subtitle, String icon, ActionFields fields, String place, int i) {
        // value and style are always passed as null; when bit 4 is clear, subtitle is kept.
        this(rowId, title, (i & 4) != 0 ? null : subtitle, null, icon, null, fields, place);
    }

    @Override
    public final boolean equals(Object other) {
        // Two rows are equal only when all eight fields match under null-safe equality. Identity
        // is checked first as a shortcut.
        if (this == other) return true;
        if (!(other instanceof ServerRow)) return false;
        ServerRow serverRow = (ServerRow) other;
        if (!Intrinsics.areEqual(this.rowId, serverRow.rowId)) return false;
        if (!Intrinsics.areEqual(this.title, serverRow.title)) return false;
        if (!Intrinsics.areEqual(this.subtitle, serverRow.subtitle)) return false;
        if (!Intrinsics.areEqual(this.value, serverRow.value)) return false;
        if (!Intrinsics.areEqual(this.icon, serverRow.icon)) return false;
        if (!Intrinsics.areEqual(this.style, serverRow.style)) return false;
        if (!Intrinsics.areEqual(this.fields, serverRow.fields)) return false;
        if (!Intrinsics.areEqual(this.place, serverRow.place)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // rowId is dereferenced directly, so a null rowId throws here. Null optional fields add 0
        // to the hash.
        int hash = (this.rowId.hashCode() * 31 + (this.title == null ? 0 : this.title.hashCode())) * 31;
        String subtitle = this.subtitle;
        int hash2 = (hash + (subtitle == null ? 0 : subtitle.hashCode())) * 31;
        String value = this.value;
        int hash3 = (hash2 + (value == null ? 0 : value.hashCode())) * 31;
        String icon = this.icon;
        int hash4 = (hash3 + (icon == null ? 0 : icon.hashCode())) * 31;
        String style = this.style;
        // Folds each field in the same order as equals, multiplying by 31 before each addition, so
        // equal rows always hash equally.
        int hash5 = (this.fields.hashCode() + ((hash4 + (style == null ? 0 : style.hashCode())) * 31)) * 31;
        String place = this.place;
        return hash5 + (place != null ? place.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The StringBuilder is built up to "place=", and then place and the closing parenthesis
        // are handed to appendTwoStrings.
        return VectorPathUtils.appendTwoStrings(new StringBuilder("ServerRow(id=").append(this.rowId).append(", title=").append(this.title)
                .append(", subtitle=").append(this.subtitle).append(", value=").append(this.value).append(", icon=").append(this.icon)
                .append(", style=").append(this.style).append(", fields=").append(this.fields).append(", place="), this.place, ")");
    }

    /**
     * Stores each argument as given, with no validation or copying; all fields are final, so a row
     * never changes after construction.
     */
    public ServerRow(String rowId, String title, String subtitle, String value, String icon, String style, ActionFields fields, String place) {
        this.rowId = rowId;
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.icon = icon;
        this.style = style;
        this.fields = fields;
        this.place = place;
    }

}
