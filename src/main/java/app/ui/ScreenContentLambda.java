/*
 * Compose restart lambda that calls one of three composables again with the captured state, show
 * flag, dismiss callback and changed mask. The arity code picks which one: 0 is the dialog
 * overlay, 1 is the toast capsule, and any other value is the FAQ details screen.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import ru.telviren.android.api.models.FAQItem;

public final class ScreenContentLambda extends Lambda implements Function2 {
    public final int $arity;
    public final Function0 $onDismiss;
    public final boolean $showDialog;
    public final Object $state;
    public final int $$changed;

    public ScreenContentLambda(Object obj, boolean z, Function0 function0, int i, int i2) {
        super(2);
        this.$arity = i2;
        this.$state = obj;
        this.$showDialog = z;
        this.$onDismiss = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$arity;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                // OR-ing in 1 sets the lowest bit of the saved changed mask before
                // updateChangedFlags prepares the mask for the call again.
                DedAlertDialogKt.DedDialogOverlay((DedDialogParams) this.$state, this.$showDialog, this.$onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                DedToast.DedToastCapsule((DialogState) this.$state, this.$showDialog, this.$onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                FaqDetails.show((FAQItem) this.$state, this.$showDialog, this.$onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
