/*
 * Navigation route for a page, given by a required id and an optional arg, with value equality
 * over both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Page extends NavigationRoute {
    public final String arg;
    public final String pageId;

    public Page(String str, String str2) {
        super();
        Intrinsics.checkNotNullParameter(str, "id");
        this.pageId = str;
        this.arg = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Page)) {
            return false;
        }
        Page at = (Page) obj;
        if (!Intrinsics.areEqual(this.pageId, at.pageId)) {
            return false;
        }
        return Intrinsics.areEqual(this.arg, at.arg);
    }

    @Override
    public final int hashCode() {
        // Hash is pageId's hash times 31 plus arg's hash, where a null arg adds 0, which keeps it
        // in step with equals over both fields.
        int hashCode = this.pageId.hashCode() * 31;
        String str = this.arg;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return VectorPathUtils.appendTwoStrings(new StringBuilder("Page(id=").append(this.pageId).append(", arg="), this.arg, ")");
    }
}
