/*
 * A UiAction that carries a haptic style string and compares by that string.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class HapticEffect extends UiAction {
    public final String style;

    public HapticEffect(String str) {
        this.style = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HapticEffect)) {
            return false;
        }
        HapticEffect hapticEffect = (HapticEffect) obj;
        // Two effects are equal when their styles are equal, including when both styles are null.
        return Intrinsics.areEqual(this.style, hapticEffect.style);
    }

    @Override
    public final int hashCode() {
        return this.style.hashCode();
    }

    @Override
    public final String toString() {
        // Renders as Haptic(style=...) with the raw style text.
        return VectorPathUtils.appendTwoStrings(new StringBuilder("Haptic(style="), this.style, ")");
    }
}
