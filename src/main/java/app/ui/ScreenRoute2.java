/*
 * Navigation route identified only by its name. Equality and the hash code both use the name, and
 * toString prints it as Screen(name=...).
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenRoute2 extends NavigationRoute {
    public final String name;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenRoute2)) {
            return false;
        }
        ScreenRoute2 screenRoute2 = (ScreenRoute2) obj;
        return Intrinsics.areEqual(this.name, screenRoute2.name);
    }

    public final int hashCode() {
        // A null name makes hashCode throw NullPointerException, while equals handles null names
        // through areEqual.
        return this.name.hashCode();
    }

    public final String toString() {
        return VectorPathUtils.appendTwoStrings(new StringBuilder("Screen(name="), this.name, ")");
    }

    public ScreenRoute2(String str) {
        this.name = str;
    }
}
