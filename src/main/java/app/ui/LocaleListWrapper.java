/*
 * Holds a LocaleList and passes equals, hashCode and toString through to it, so two wrappers are
 * equal when their lists are.
 */
package app.ui;

import android.os.LocaleList;

public final class LocaleListWrapper {
    public final LocaleList localeList;

    public LocaleListWrapper(Object localeList) {
        // Throws ClassCastException unless the argument is a LocaleList.
        this.localeList = (LocaleList) localeList;
    }

    @Override
    public final boolean equals(Object other) {
        LocaleList otherList = ((LocaleListWrapper) other).localeList;
        return this.localeList.equals(otherList);
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }
}
