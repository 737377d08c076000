/*
 * Data-set observer whose behaviour depends on the type code: 0 forwards changes to an adapter and
 * keeps its validity flag in step, and every other value re-shows or dismisses a popup controller.
 */
package app.ui;

import android.database.DataSetObserver;

public final class ObserverAdapter extends DataSetObserver {
    public final Object owner;
    public final int type;

    public ObserverAdapter(Object owner, int i) {
        this.type = i;
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        switch (this.type) {
            case 0:
                final AdapterBase adapterbase = (AdapterBase) this.owner;
                // The flag is set before notifying so listeners already see the adapter as valid
                // when they react.
                adapterbase.dataValid = true;
                adapterbase.notifyDataSetChanged();
                break;
            default:
                final PopupController popupcontroller = (PopupController) this.owner;
        /* Окно показывается заново, только если оно уже открыто */
                if (popupcontroller.popup.isShowing()) {
                    popupcontroller.show();
                }
                break;
        }

    }

    @Override
    public final void onInvalidated() {
        switch (this.type) {
            case 0:
                final AdapterBase adapterbase = (AdapterBase) this.owner;
                adapterbase.dataValid = false;
                adapterbase.notifyDataSetInvalidated();
                break;
            default:
                ((PopupController) this.owner).dismiss();
                break;
        }

    }

}
