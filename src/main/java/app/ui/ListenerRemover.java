/*
 * Undo action returned from a Compose disposable effect, with kind picking what to detach. Kind 0
 * drops an autofill node from its tree by id, and any other kind removes a global layout listener
 * from a view.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.ui.autofill.AutofillNode;
import androidx.compose.ui.autofill.AutofillTree;

public final class ListenerRemover implements DisposableEffectResult {
    public final int kind;
    public final Object target;

    public ListenerRemover(int i, Object target, Object payload) {
        this.kind = i;
        this.target = target;
        this.payload = payload;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        switch (this.kind) {
            case 0:
                ((AutofillTree) this.target).getChildren().remove(Integer.valueOf(((AutofillNode) this.payload).getId()));
                return;
            default:
                ((View) this.target).getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this.payload);
                return;
        }
    }

    public final Object payload;
}
