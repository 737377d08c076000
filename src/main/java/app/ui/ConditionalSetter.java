package app.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * The parent's setter logic runs only when enabled was true at construction; the flag never
 * changes afterwards.
 */
public final class ConditionalSetter extends InactivityTimer {
    public final boolean enabled;

    public ConditionalSetter(AlertDialogBuilder doc, boolean enabled) {
        super(doc);
        this.enabled = enabled;
    }

    @Override
    public final void setValue(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        // When disabled, the value is stored without the parent's setter logic.
        if (enabled) {
            super.setValue(str);
        } else {
            setRawValue(str);
        }
    }
}
