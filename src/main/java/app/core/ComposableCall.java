/*
 * Captures the arguments of one WidgetComposables.content call so that the call can be made again
 * later with only a Composer. invoke ignores its second argument, sends every stored field
 * unchanged and returns yf0.a.
 */
package app.core;

import kotlin.jvm.internal.Lambda;

import app.core.yf0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableCall extends Lambda implements ComposableFunction {
    public final int type;
    public final long color;
    public final int size;
    public final int count;
    public final long offset;
    public final boolean enabled;
    public final boolean selected;
    public final int changed;
    public final int flags;

    public ComposableCall(
            int type,
            long color,
            int size,
            int count,
            long offset,
            boolean enabled,
            boolean selected,
            int changed,
            int flags) {
        super(2);
        this.type = type;
        this.color = color;
        this.size = size;
        this.count = count;
        this.offset = offset;
        this.enabled = enabled;
        this.selected = selected;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // changed is ORed with 1 and then passed through RecomposeScopeImplKt.updateChangedFlags,
        // while flags goes through untouched. For example, a changed value of 6 becomes 7 before
        // the update.
        WidgetComposables.content(
                type,
                color,
                size,
                count,
                offset,
                enabled,
                selected,
                composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), flags);
        return yf0.a;
    }
}
