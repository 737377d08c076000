/*
 * A UserCommand carrying a text and a url, with equality, hashing and a readable form based on
 * both fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ShareData extends UserCommand {
    public final String text;
    public final String url;

    public ShareData(String text, String url) {
        this.text = text;
        this.url = url;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShareData)) {
            return false;
        }
        ShareData shareData = (ShareData) other;
        // Either field may be null; Checks.areEqual compares them, so two nulls count as equal.
        if (!Intrinsics.areEqual(this.text, shareData.text)) {
            return false;
        }
        return Intrinsics.areEqual(this.url, shareData.url);
    }

    @Override
    public final int hashCode() {
        String str = this.text;
        // The hash is 31 times the text hash plus the url hash, with null counted as 0. For
        // example, both fields null give 0.
        int hash = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.url;
        return hash + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return CommonHelpers.appendAndBuild(new StringBuilder("Share(text=").append(this.text).append(", url="), this.url, ")");
    }
}
