/*
 * Value object carrying a single email string. Two instances are equal exactly when their emails
 * are equal, and the hash is the email's own hash, which keeps equals and hashCode consistent.
 * toString wraps the email as Changed(email=...).
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class EmailChanged extends BaseSlot {
    public final String email;

    public EmailChanged(String str) {
        super();
        // Rejects a null email up front, so equals and hashCode can use it without null checks.
        Intrinsics.checkNotNullParameter(str, "email");
        this.email = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmailChanged)) {
            return false;
        }
        EmailChanged emailChanged = (EmailChanged) obj;
        if (!Intrinsics.areEqual(this.email, emailChanged.email)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.email.hashCode();
    }

    @Override
    public final String toString() {
        return VectorPathUtils.appendTwoStrings(new StringBuilder("Changed(email="), this.email, ")");
    }
}
