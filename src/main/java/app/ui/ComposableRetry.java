/*
 * A restartable composable body that redraws one of two EmailSaveSheetParts pieces with the same
 * text and colors. Kind 0 draws NoticeBox and any other kind draws SheetTitle. The Composer comes
 * in as the first argument.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableRetry extends Lambda implements Function2 {
    /**
     * These are the change flags captured from the original call; invoke ORs in 1 and passes the
     * result through updateChangedFlags before re-invoking the part.
     */
    public final int $$changed;
    public final int lambdaKind;
    public final AppColors $colors;
    public final String $text;

    /**
     * The argument order is text, colors, change flags, then kind, which differs from the order of
     * the fields.
     */
    public ComposableRetry(String str, AppColors appColors, int i3, int i10) {
        super(2);
        this.lambdaKind = i10;
        this.$text = str;
        this.$colors = appColors;
        this.$$changed = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.lambdaKind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                EmailSaveSheetParts.NoticeBox(this.$text, this.$colors, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                EmailSaveSheetParts.SheetTitle(this.$text, this.$colors, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
