/*
 * Two-argument composable lambda that re-runs DelayKt.switchContent with the captured checked
 * flag, content callback and flags, passing in the composer it receives. The second invoke
 * argument is unboxed and not used.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.DelayKt;

import androidx.compose.runtime.Composer;

public final class SwitchContent extends Lambda implements Function2 {
    public final int changedFlags;
    public final boolean checked;
    public final Function0 content;
    public final int flags;

    public SwitchContent(boolean checked, Function0 content, int flags, int changedFlags) {
        super(2);
        this.checked = checked;
        this.content = content;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        boolean flag = this.checked;
        Function0 function0 = this.content;
        // Bit 1 is ORed into the stored flags before the call, while changedFlags is passed
        // through unchanged.
        int updatedFlags = this.flags | 1;
        int changed = this.changedFlags;
        DelayKt.switchContent(flag, function0, composer, updatedFlags, changed);
        return Unit.INSTANCE;
    }

}
