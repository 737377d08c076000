/*
 * Cancellation listener whose kind, fixed at construction, picks the cleanup routine that runs on
 * the stored target when cancel fires.
 */
package app.ui;

import app.ui.cD;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.input.internal.HandwritingGestureApi34;
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.ui.scrollcapture.ComposeScrollCaptureCallback_androidKt;

public final class CancelListener2 implements CancellationSignal.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel() {
        // Kind 0 expects an AlertTimerJob, kind 1 a TextFieldSelectionManager, and any other value
        // a TransformedTextFieldState; a target of the wrong type fails with ClassCastException
        // only when onCancel runs.
        switch (kind) {
            case 0:
                ComposeScrollCaptureCallback_androidKt.a((AlertTimerJob) (cD) target);
                return;
            case 1:
                HandwritingGestureApi34.a((TextFieldSelectionManager) target);
                return;
            default:
                HandwritingGestureApi34.b((TransformedTextFieldState) target);
                return;
        }
    }
}
