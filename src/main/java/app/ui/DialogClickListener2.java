/*
 * On a dialog button click, stores the button id in the owner's clickedButton, resets selectedItem
 * to -1 and dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final DialogOwner owner;

    public DialogClickListener2(DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.clickedButton = which;
        owner.selectedItem = -1;
        dialog.dismiss();
    }
}
