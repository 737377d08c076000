/*
 * Item-selection listener shared by three kinds of target, chosen by kind: 0 is a
 * DropDownPreference, 1 is a ListPopup, and any other value is a SearchView. The target is stored
 * as Object and cast in each branch, so it must match kind. Nothing-selected events are ignored
 * for every kind.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;
import androidx.preference.DropDownPreference;
import androidx.preference.ListPreference;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SelectionListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    private final void dropdownSelected(AdapterView<?> parent) {
    }

    private final void listSelected(AdapterView<?> parent) {
    }

    private final void searchSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        switch (this.kind) {
            case 0:
                // Negative positions such as -1 are ignored. For position 2, the entry value at
                // index 2 becomes the candidate value.
                if (i >= 0) {
                    ListPreference dropDownPreference = (DropDownPreference) this.target;
                    String string = dropDownPreference.mEntryValues[i].toString();
                    // An unchanged value never reaches the change listener, and a listener that
                    // returns false vetoes the update. setValue therefore runs only for a new
                    // value that the listener accepts.
                    if (!string.equals(dropDownPreference.mValue)
                            && dropDownPreference.callChangeListener(string)) {
                        dropDownPreference.setValue(string);
                    }
                }
                return;
            case 1:
                // Only -1 is excluded here. For any other position the list stops hiding its
                // selection, and a popup with no list does nothing.
                if (i != -1) {
                    DropDownList dropDownList = ((ListPopup) this.target).dropDownList;
                    if (dropDownList != null) {
                        dropDownList.setListSelectionHidden(false);
                        break;
                    }
                }
                return;
            default:
                ((SearchView) this.target).onItemSelected(i);
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        switch (this.kind) {
            default:
                return;
        }
    }
}
