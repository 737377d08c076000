/*
 * Supplies a ScrollState's current scroll position as a Float each time it is invoked, so a holder
 * of this function reads the offset when it needs it rather than keeping one captured value.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.ScrollState;

public final class ScrollOffsetProvider extends Lambda implements Function0 {
    public final ScrollState scrollState;
    public final int kind;

    public ScrollOffsetProvider(ScrollState scrollState, int i) {
        super(0);
        this.kind = i;
        this.scrollState = scrollState;
    }

    @Override
    public final Object invoke() {
        // Every kind value takes the same path and returns the same number.
        switch (this.kind) {
            case 0:
                return Float.valueOf((float) this.scrollState.getValue());
            default:
                return Float.valueOf((float) this.scrollState.getValue());
        }
    }
}
