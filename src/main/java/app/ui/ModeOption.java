package app.ui;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.graphics.Color;

public final class ModeOption {
    public final String badge;
    public final long color;
    public final String desc;
    public final int icon;
    public final int id;
    public final String title;

    public ModeOption(int i, int i2, long j, String str, String str2) {
        this(i, i2, j, str, str2, null);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ModeOption)) {
            return false;
        }
        ModeOption modeOption = (ModeOption) other;
        return this.id == modeOption.id && this.icon == modeOption.icon && this.color == modeOption.color && Intrinsics.areEqual(this.title, modeOption.title) && Intrinsics.areEqual(this.desc, modeOption.desc) && Intrinsics.areEqual(this.badge, modeOption.badge);
    }

    @Override
    public final int hashCode() {
        int hash = (Long.hashCode(this.color) + VectorPathUtils.combineHashInt(this.icon, Integer.hashCode(this.id) * 31, 31)) * 31;
        hash = (hash + this.title.hashCode()) * 31;
        int combineHashString = (hash + this.desc.hashCode()) * 31;
        String str = this.badge;
        return combineHashString + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        String color = "Color(" + Long.toHexString(this.color) + ")";
        StringBuilder sb = new StringBuilder("ModeOption(id=");
        sb.append(this.id);
        sb.append(", icon=");
        sb.append(this.icon).append(", color=").append(color).append(", title=");
        return VectorPathUtils.appendTwoStrings(sb.append(this.title).append(", desc=").append(this.desc).append(", badge="), this.badge, ")");
    }

    public ModeOption(int i, int i2, long j, String str, String str2, String str3) {
        this.id = i;
        this.icon = i2;
        this.color = j;
        this.title = str;
        this.desc = str2;
        this.badge = str3;
    }
}
