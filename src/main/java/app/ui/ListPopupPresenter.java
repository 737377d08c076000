/*
 * Shows a DropdownSpinner's choices as a list in an alert dialog. show builds the dialog from the
 * adapter and prompt set earlier, checks the spinner's current selection and registers this object
 * as the click listener. onClick then moves the selection, fires the spinner's item-click listener
 * if one is set, and dismisses. Size, offset and background setters are ignored, and the matching
 * getters report 0 or null.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController$RecycleListView;

public final class ListPopupPresenter implements PopupPresenter, DialogInterface.OnClickListener {
    public final DropdownSpinner anchor;

    /**
     * Set by show and cleared by dismiss. isShowing asks this dialog and reports false when it is
     * null.
     */
    public AppAlertDialog dialog;
    public ListAdapter mListAdapter;
    public CharSequence mPrompt;

    public ListPopupPresenter(DropdownSpinner dropdownSpinner) {
        this.anchor = dropdownSpinner;
    }

    @Override // app.ui.PopupPresenter
    public final void dismiss() {
        // Clearing the field makes isShowing report false and turns a second dismiss into a no-op.
        BaseDialog baseDialog = this.dialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
            this.dialog = null;
        }
    }

    @Override // app.ui.PopupPresenter
    public final Drawable getBackground() {
        return null;
    }

    @Override // app.ui.PopupPresenter
    public final int getHeight() {
        return 0;
    }

    @Override // app.ui.PopupPresenter
    public final CharSequence getTitle() {
        return this.mPrompt;
    }

    @Override // app.ui.PopupPresenter
    public final int getWidth() {
        return 0;
    }

    @Override // app.ui.PopupPresenter
    public final boolean isShowing() {
        Dialog shownDialog = this.dialog;
        if (shownDialog != null) {
            return shownDialog.isShowing();
        }
        return false;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        AdapterView adapterView = this.anchor;
        // The selection is set before performItemClick, so the listener sees the new position. The
        // item id comes from the stored adapter at the clicked position.
        adapterView.setSelection(i);
        if (adapterView.getOnItemClickListener() != null) {
            adapterView.performItemClick(null, i, this.mListAdapter.getItemId(i));
        }
        dismiss();
    }

    @Override // app.ui.PopupPresenter
    public final void setAdapter(ListAdapter listAdapter) {
        this.mListAdapter = listAdapter;
    }

    @Override // app.ui.PopupPresenter
    public final void setBackground(Drawable bg) {
    }

    @Override // app.ui.PopupPresenter
    public final void setHorizontalOffset(int pixels) {
    }

    @Override // app.ui.PopupPresenter
    public final void setTitle(CharSequence title) {
        this.mPrompt = title;
    }

    @Override // app.ui.PopupPresenter
    public final void setVerticalOffset(int pixels) {
    }

    @Override // app.ui.PopupPresenter
    public final void setWidth(int pixels) {
    }

    @Override // app.ui.PopupPresenter
    public final void show(int textDirection, int textAlignment) {
        // Without an adapter there is nothing to list, so no dialog is built and the dialog field
        // keeps its previous value.
        if (this.mListAdapter == null) {
            return;
        }
        DropdownSpinner spinner = this.anchor;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(spinner.getPopupContext());
        CharSequence charSequence = this.mPrompt;
        AlertDialogParams alertDialogParams = (AlertDialogParams) alertDialogBuilder.params;
        if (charSequence != null) {
            alertDialogParams.title = charSequence;
        }
        ListAdapter listAdapter = this.mListAdapter;
        int selectedItemPosition = spinner.getSelectedItemPosition();
        alertDialogParams.adapter = listAdapter;
        alertDialogParams.onClickListener = this;
        alertDialogParams.checkedItem = selectedItemPosition;
        alertDialogParams.checked = true;
        AppAlertDialog createdDialog = alertDialogBuilder.create();
        this.dialog = createdDialog;
        // Text direction and alignment are applied to the dialog's list view after create and
        // before show.
        AlertController$RecycleListView listView = createdDialog.alert.listView;
        PopupListUtils.setTextDirection(listView, textDirection);
        PopupListUtils.setTextAlignment(listView, textAlignment);
        createdDialog.show();
    }
}
