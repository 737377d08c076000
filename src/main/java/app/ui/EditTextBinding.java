/*
 * Moves a TextInputDelegate's text watcher and behaviour from the EditText it tracks to the one
 * inside a given TextInputLayout. Calling it again with the same EditText does nothing. Otherwise
 * the old field loses the watcher before the new one gains it, and the behaviour is attached and
 * reapplied.
 */
package app.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class EditTextBinding {
    public final TextInputDelegate binding;

    public EditTextBinding(TextInputDelegate textInputDelegate) {
        this.binding = textInputDelegate;
    }

    public final void bindEditText(TextInputLayout textInputLayout) {
        TextInputDelegate textInputDelegate = this.binding;
        // The identity check stops the same watcher being added twice to an EditText that is
        // already bound.
        if (textInputDelegate.currentEditText == textInputLayout.getEditText()) {
            return;
        }
        TextView editText = textInputDelegate.currentEditText;
        TextWatcherListener textWatcherListener = textInputDelegate.textWatcher;
        if (editText != null) {
            editText.removeTextChangedListener(textWatcherListener);
            // The focus listener is cleared only if it is the behaviour's own listener, so a
            // listener set elsewhere on the old field stays in place.
            if (textInputDelegate.currentEditText.getOnFocusChangeListener() == textInputDelegate.getBehavior().getFocusListener()) {
                textInputDelegate.currentEditText.setOnFocusChangeListener(null);
            }
        }
        EditText editText2 = textInputLayout.getEditText();
        textInputDelegate.currentEditText = editText2;
        if (editText2 != null) {
            editText2.addTextChangedListener(textWatcherListener);
        }
        // Runs even when the layout has no EditText, in which case the behaviour is attached to
        // null.
        textInputDelegate.getBehavior().attachEditText(textInputDelegate.currentEditText);
        textInputDelegate.applyBehavior(textInputDelegate.getBehavior());
    }
}
