/*
 * Two-argument composable callback that re-invokes one of two dialog buttons with the arguments it
 * captured. The constructor stores the alert state, theme state, events object, modifier and
 * change flags. The variant picks the target: 0 calls CancelButton, and any other value calls
 * ConfirmButton. Each call takes its Composer from the first argument and passes fresh change
 * flags derived from the stored ones.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ContentLambda extends Lambda implements Func2 {
    public final int $$changed;
    public final Func0 $events;
    public final Modifier $modifier;
    public final ActiveItem $state;
    public final ViewState $themeState;
    public final int $variant;

    /**
     * The events argument arrives as ContentView but is kept as Func0, so invoke casts it back
     * before calling either button.
     */
    public ContentLambda(ActiveItem alertActiveItem, ViewState viewState, ContentView contentView, Modifier modifier, int i, int i2) {
        super(2);
        this.$variant = i2;
        this.$state = alertActiveItem;
        this.$themeState = viewState;
        this.$events = contentView;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Sets the lowest bit of the stored flags before converting them; the second
                // invoke argument is read but not used.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                DedAlertDialogKt.CancelButton(this.$state, this.$themeState, (ContentView) this.$events, this.$modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                DedAlertDialogKt.ConfirmButton(this.$state, this.$themeState, (ContentView) this.$events, this.$modifier, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
