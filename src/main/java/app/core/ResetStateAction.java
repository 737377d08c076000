/*
 * Returns a screen's state to its starting values and then reports the reset through a callback.
 * On invoke, count is set to 0 and every flag is set to false.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.MutableState;

public final class ResetStateAction extends Lambda implements Function0 {
    public final Function2 onReset;
    public final MutableState count;
    public final MutableState showDialog;
    public final MutableState showRetry;
    public final MutableState loading;
    public final MutableState error;
    public final MutableState expanded;
    public final MutableState visible;

    public ResetStateAction(
            Function2 onReset,
            MutableState count,
            MutableState showDialog,
            MutableState showRetry,
            MutableState loading,
            MutableState error,
            MutableState expanded,
            MutableState visible) {
        super(0);
        this.onReset = onReset;
        this.count = count;
        this.showDialog = showDialog;
        this.showRetry = showRetry;
        this.loading = loading;
        this.error = error;
        this.expanded = expanded;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        // All states are cleared before onReset runs, so anything the callback reads from them
        // already sees the reset values.
        count.setValue(0);
        showDialog.setValue(false);
        showRetry.setValue(false);
        loading.setValue(false);
        error.setValue(Boolean.FALSE);
        expanded.setValue(false);
        visible.setValue(false);
        // Passes a fixed setting string and an empty string to the callback.
        onReset.invoke("obfuscation_mode=0", "");
        return Unit.INSTANCE;
    }
}
