/*
 * Wraps a name that is checked for null on construction. Text, hash and equality all come from the
 * name alone, so two instances with the same name are equal.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class NamedValue {

    public final String name;

    public NamedValue(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof NamedValue) && Intrinsics.areEqual(this.name, ((NamedValue) other).name);
    }
}
