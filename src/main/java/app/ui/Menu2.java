/*
 * Immutable value holder for a menu: a title, a message, a list of items and a cancel label.
 * Equality, hashing and printing all use these same four fields in one order (title, message,
 * items, cancel), which is not the constructor's argument order.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Menu2 {
    public final String cancelText;
    public final List items;
    public final String message;
    public final String title;
    public Menu2(final String title, final String message, final String cancelText, final List items) {
        this.title = title;
        this.message = message;
        this.items = items;
        this.cancelText = cancelText;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Menu2)) {
            return false;
        }
        Menu2 other = (Menu2) o;
        // Fields are compared in declaration order with null-aware equality, so two menus with the
        // same null fields are equal.
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.items, other.items)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cancelText, other.cancelText)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String title = this.title;
        int titleHash;
        if (title == null) {
            titleHash = 0;
        } else {
            titleHash = title.hashCode();
        }
        // Combines the fields as ((title*31 + message)*31 + items)*31 + cancel, with 0 for each
        // null field; if every field is null the hash is 0.
        int result = titleHash * 31;
        String message = this.message;
        int messageHash;
        if (message == null) {
            messageHash = 0;
        } else {
            messageHash = message.hashCode();
        }
        int result2 = (result + messageHash) * 31;
        int result3 = (result2 + (this.items == null ? 0 : this.items.hashCode())) * 31;
        String string = this.cancelText;
        int cancelHash = 0;
        if (string != null) {
            cancelHash = string.hashCode();
        }
        return result3 + cancelHash;
    }

    @Override
    public final String toString() {
        // Builds text such as Menu(title=T, message=M, items=[...], cancel=C). The cancel text and
        // the closing parenthesis are handed to VectorPathUtils.appendTwoStrings, whose result is
        // returned.
        StringBuilder stringBuffer = new StringBuilder("Menu(title=");
        stringBuffer.append(this.title);
        stringBuffer.append(", message=");
        stringBuffer.append(this.message);
        stringBuffer.append(", items=");
        stringBuffer.append(this.items);
        stringBuffer.append(", cancel=");
        return VectorPathUtils.appendTwoStrings(stringBuffer, this.cancelText, ")");
    }

}
