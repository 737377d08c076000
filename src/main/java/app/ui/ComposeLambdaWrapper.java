/*
 * A two-argument function that re-runs ModeScreenKt.ModeOptionCard with the option, flags,
 * palette, callback and change flags captured at construction, using the Composer it is given.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposeLambdaWrapper extends Lambda implements Function2 {
    public final ModeOption $option;
    public final boolean $selected;
    public final boolean $supported;
    public final DnsDialogColors $palette;
    public final Callback $onClick;
    public final int $$changed;

    public ComposeLambdaWrapper(ModeOption modeOption, boolean z, boolean z2, DnsDialogColors dnsDialogColors, Callback callback, int i) {
        super(2);
        this.$option = modeOption;
        this.$selected = z;
        this.$supported = z2;
        this.$palette = dnsDialogColors;
        this.$onClick = callback;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The second argument is read but not used. The captured change flags get their lowest bit
        // set and pass through updateChangedFlags before the call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        DnsDialogColors palette = this.$palette;
        Callback onClick = this.$onClick;
        ModeScreenKt.ModeOptionCard(this.$option, this.$selected, this.$supported, palette, onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
