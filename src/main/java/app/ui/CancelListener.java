/*
 * Bridges a dialog's cancel event to its owning DialogFragment. It calls the fragment's onCancel
 * with the fragment's own dialog rather than the one passed in, and does nothing once that dialog
 * is gone.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final androidx.fragment.app.DialogFragment fragment;

    public CancelListener(androidx.fragment.app.DialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        androidx.fragment.app.DialogFragment dialogFragment = this.fragment;
        if (dialogFragment.mDialog != null) {
            dialogFragment.onCancel(dialogFragment.mDialog);
        }
    }
}
