/*
 * Route that names a screen by a single string. Equality and hash depend on the name alone.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenRoute extends UiAction {
    public final String screenName;

    public ScreenRoute(String str) {
        this.screenName = str;
    }

    public final boolean equals(Object obj) {
        // The same instance returns true at once. Otherwise the other object must be a ScreenRoute
        // whose name matches by areEqual, which also treats two null names as equal.
        if (this != obj) {
            if (!(obj instanceof ScreenRoute)) {
                return false;
            }
            ScreenRoute screenRoute = (ScreenRoute) obj;
            if (!Intrinsics.areEqual(this.screenName, screenRoute.screenName)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // The hash comes from the name only, which matches equals, and it needs a non-null name.
        return this.screenName.hashCode();
    }

    public final String toString() {
        return VectorPathUtils.appendTwoStrings(new StringBuilder("Screen(name="), this.screenName, ")");
    }
}
