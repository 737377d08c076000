/*
 * A single item-click listener whose behaviour depends on kind. Kind 0 selects the clicked row in
 * a SpinnerPopup and closes it. Kind 1 updates a DropDownSpinner from the clicked row and forwards
 * the click to the spinner's own listener. Any other kind passes the position to a SearchView. The
 * target must be the type its kind expects.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.kind) {
            case 0:
                SpinnerPopup spinnerPopup = (SpinnerPopup) this.target;
                spinnerPopup.listView.setSelection(i);
                // The click is replayed through performItemClick only when the list has a listener
                // to receive it, using the adapter's id for that row.
                if (spinnerPopup.listView.getOnItemClickListener() != null) {
                    spinnerPopup.listView.performItemClick(view, i, spinnerPopup.adapter.getItemId(i));
                }
                spinnerPopup.dismiss();
                return;
            case 1:
                DropDownSpinner dropDownSpinner = (DropDownSpinner) this.target;
                // A negative position means no row was given. In that case the popup's current
                // selection is used while it is showing, otherwise null.
                Object selectedItem = i < 0 ? dropDownSpinner.popup.popupWindow.isShowing() ? dropDownSpinner.popup.dropDownList.getSelectedItem() : null : dropDownSpinner.getAdapter().getItem(i);
                DropDownSpinner.updateSelection(dropDownSpinner, selectedItem);
                AdapterView.OnItemClickListener onItemClickListener = dropDownSpinner.getOnItemClickListener();
                SpinnerPopupWindow spinnerPopupWindow = dropDownSpinner.popup;
                if (onItemClickListener != null) {
                    // When the view is missing or the position is negative, the forwarded view,
                    // position and id come from the popup's selection. If the popup is hidden they
                    // become null, -1 and Long.MIN_VALUE, which tell the listener that nothing is
                    // selected.
                    if (view == null || i < 0) {
                        if (spinnerPopupWindow.popupWindow.isShowing()) {
                            view = spinnerPopupWindow.dropDownList.getSelectedView();
                            i = spinnerPopupWindow.popupWindow.isShowing() ? spinnerPopupWindow.dropDownList.getSelectedItemPosition() : -1;
                            j = !spinnerPopupWindow.popupWindow.isShowing() ? Long.MIN_VALUE : spinnerPopupWindow.dropDownList.getSelectedItemId();
                        } else {
                            view = null;
                            j = Long.MIN_VALUE;
                            i = -1;
                        }
                    }
                    onItemClickListener.onItemClick(spinnerPopupWindow.dropDownList, view, i, j);
                }
                // For kind 1 the popup is dismissed in every case, even when the spinner has no
                // click listener.
                spinnerPopupWindow.dismiss();
                return;
            default:
                ((SearchView) this.target).p(i);
                return;
        }
    }
}
