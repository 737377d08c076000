/*
 * Restartable composable body that redraws OnboardingSupportPageKt.TypingBubble with the two
 * captured colours whenever Compose restarts this scope.
 */
package app.ui;

import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.ff0;
import app.ui.jx;

public final class ContentWrapper extends Lambda implements jx {
    public final long colorStart;
    public final int flags;
    public final long colorEnd;

    public ContentWrapper(long colorStart, long colorEnd, int flags) {
        super(2);
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        this.flags = flags;
    }

    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // Setting bit 0 before updateChangedFlags makes the restarted call count as changed, so
        // the bubble is drawn again rather than skipped.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        OnboardingSupportPageKt.TypingBubble(this.colorStart, this.colorEnd, (Composer) composer, updateChangedFlags);
        return ff0.a;
    }
}
