/*
 * One-argument lambda whose behaviour depends on kind. Kind 0 is a predicate that checks whether a
 * dismissed alert's id equals description. Kind 2 sets description as the state description on a
 * semantics receiver, and kind 1 and any other value set it as the content description. The
 * semantics cases return Unit, and the predicate returns a boxed Boolean.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import ru.telviren.android.util.AlertManager$DismissedAlert;

public final class SemanticsLambda extends Lambda implements Function1 {
    public final int kind;
    public final String description;

    public SemanticsLambda(String description, int kind) {
        super(1);
        this.kind = kind;
        this.description = description;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                AlertManager$DismissedAlert it = (AlertManager$DismissedAlert) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                // Intrinsics.areEqual compares with equals and treats two nulls as equal, so a
                // null id matches only a null description.
                return Boolean.valueOf(Intrinsics.areEqual(it.id, this.description));
            case 1:
                SemanticsPropertyReceiver $this$semantics = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
                SemanticsPropertiesKt.setContentDescription($this$semantics, this.description);
                return Unit.INSTANCE;
            case 2:
                SemanticsPropertyReceiver $this$semantics2 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter($this$semantics2, "$this$semantics");
                SemanticsPropertiesKt.setStateDescription($this$semantics2, this.description);
                return Unit.INSTANCE;
            // Any kind other than 0, 1 and 2 takes the same content-description path as kind 1.
            default:
                SemanticsPropertyReceiver $this$semantics3 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter($this$semantics3, "$this$semantics");
                SemanticsPropertiesKt.setContentDescription($this$semantics3, this.description);
                return Unit.INSTANCE;
        }
    }
}
