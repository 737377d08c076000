/*
 * A two-argument function that calls ComposeContent.render again with the action, colour,
 * modifier, enabled flag, elevation and content it captured. The Composer comes from the first
 * argument. The second argument is read as a number and then ignored. The stored changed flags,
 * with bit 1 set, go through RecomposeScopeImplKt.updateChangedFlags, so render runs again with
 * the same inputs each time Compose calls this function.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

public final class ComposeInvoker extends Lambda implements Function2 {
    public final Function2 content;
    public final boolean enabled;
    public final float elevation;
    public final long containerColor;
    public final Modifier modifier;
    public final Function0 action;
    public final int changed;

    public ComposeInvoker(Function0 function0, long j, Modifier modifier, boolean z, float f, ComposableLambda composableLambda, int i) {
        super(2);
        this.action = function0;
        this.containerColor = j;
        this.modifier = modifier;
        this.enabled = z;
        this.elevation = f;
        this.content = composableLambda;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 1 is always ORed into the captured flags before they are translated; the caller's
        // integer argument does not affect them.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposeContent.render(this.action, this.containerColor, this.modifier, this.enabled, this.elevation, (ComposableLambda) this.content, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
