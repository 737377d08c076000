/*
 * Forwards a dialog dismiss to the owning DialogFragment's onDismiss, passing the fragment's own
 * dialog instead of the interface that fired.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class FragmentDismissListener implements DialogInterface.OnDismissListener {
    public final DialogFragment fragment;

    public FragmentDismissListener(DialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DialogFragment dialogFragment = this.fragment;
        // Does nothing if the fragment holds no dialog; the dialogInterface argument is never
        // used.
        if (dialogFragment.mDialog != null) {
            dialogFragment.onDismiss(dialogFragment.mDialog);
        }
    }
}
