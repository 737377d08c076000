/*
 * Immutable alert model for a fatal error. Only the message varies; the title and the action label
 * are fixed Russian strings that the getters return and toString echoes.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class CriticalAlert {
    public final String message;

    public CriticalAlert(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    public final String getTitle() {
        return "Критическая ошибка";
    }

    public final String getActionText() {
        return "Обратиться в поддержку";
    }

    /**
     * Equality depends only on the message, because the title and action checks compare the same
     * constants and always pass.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CriticalAlert)) {
            return false;
        }
        CriticalAlert criticalAlert = (CriticalAlert) obj;
        criticalAlert.getClass();
        if (!("Критическая ошибка".equals("Критическая ошибка"))) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, criticalAlert.message)) {
            return false;
        }
        if (!("Обратиться в поддержку".equals("Обратиться в поддержку"))) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Mixes the message hash with fixed constants, so alerts with equal messages get equal
        // hashes, which matches equals.
        return ((this.message.hashCode() + 323280725) * 31) - 1218455528;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CriticalAlert(title=Критическая ошибка, message=");
        sb.append(this.message);
        sb.append(", actionText=Обратиться в поддержку)");
        return sb.toString();
    }
}
