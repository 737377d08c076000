/*
 * Captures the arguments of one EmailSaveSheetParts.SheetLink call so the call can be run again
 * later with a Composer. The constructor stores the text, color, enabled state, click handler and
 * two flag ints, and invoke replays SheetLink with them.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposeContentLambda extends Lambda implements Function2 {
    public final String text;
    public final long color;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    public ComposeContentLambda(String str, long j, boolean z, Function0 function0, int i, int i2) {
        super(2);
        this.text = str;
        this.color = j;
        this.enabled = z;
        this.onClick = function0;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function0 onClick = this.onClick;
        int defaults = this.defaults;
        EmailSaveSheetParts.SheetLink(this.text, this.color, this.enabled, onClick, composer, updateChangedFlags, defaults);
        return Unit.INSTANCE;
    }
}
