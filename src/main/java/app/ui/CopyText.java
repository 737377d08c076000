/*
 * Value object that carries the text for a copy action. Equality and hash depend only on text, and
 * toString renders it as Copy(text=...).
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class CopyText extends UiAction {
    public final String text;

    public CopyText(String text) {
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CopyText)) {
            return false;
        }
        CopyText copyText = (CopyText) obj;
        return Intrinsics.areEqual(this.text, copyText.text);
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException when text is null, while equals accepts null through
        // Intrinsics.areEqual.
        return this.text.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Copy(text=");
        return VectorPathUtils.appendTwoStrings(sb, this.text, ")");
    }
}
