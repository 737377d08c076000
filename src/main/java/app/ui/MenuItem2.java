/*
 * Value holder for an action and a text, with field-wise equality, hashing and toString.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class MenuItem2 {
    public final String action;
    public final String text;

    public MenuItem2(String action, String text) {
        this.action = action;
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        // areEqual handles null fields, so two items with null text can be equal.
        return this == obj || ((obj instanceof MenuItem2) && Intrinsics.areEqual(this.action, ((MenuItem2) obj).action) && Intrinsics.areEqual(this.text, ((MenuItem2) obj).text));
    }

    @Override
    public final int hashCode() {
        // Both fields are dereferenced here, so a null action or text throws NullPointerException,
        // even though equals accepts nulls.
        return this.text.hashCode() + (this.action.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // The printed name is MenuItem, not the class name.
        return "MenuItem(action=" + this.action + ", text=" + this.text + ")";
    }
}
