/*
 * Once initialization finishes, re-runs TextFilterHelper over the full text of a TextView. This
 * happens only while the view and the filter are both reachable, the filter is still among the
 * view's filters, and the view is attached to a window. If filtering returns a different sequence,
 * it becomes the text and its selection is reapplied.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class EditTextFilterInitializer extends InitCallback {
    public final WeakReference filterRef;
    public final WeakReference viewRef;

    public EditTextFilterInitializer(TextView textView, ProcessingInputFilter inputFilter) {
        // Weak references let the view and filter be collected, in which case onInitialized does
        // nothing.
        this.viewRef = new WeakReference(textView);
        this.filterRef = new WeakReference(inputFilter);
    }

    @Override // app.ui.InitCallback
    public final void onInitialized() {
        TextView textView = (TextView) this.viewRef.get();
        InputFilter inputFilter = (InputFilter) this.filterRef.get();
        if (inputFilter == null || textView == null) {
            return;
        }
        InputFilter[] filters = textView.getFilters();
        if (filters == null) {
            return;
        }
        for (int i = 0; i < filters.length; i++) {
            // The match is by identity. Once found, the method returns whether or not the view is
            // attached.
            if (filters[i] == inputFilter) {
                if (textView.isAttachedToWindow()) {
                    CharSequence text = textView.getText();
                    TextFilterHelper textFilterHelper = TextFilterHelper.getInstance();
                    // Filters from 0 to the text length, using 0 for null text; for example, ten
                    // characters give filter(0, 10, 0, text).
                    CharSequence filtered = textFilterHelper.filter(0, text == null ? 0 : text.length(), 0, text);
                    // Getting the same instance back means nothing changed, so the text is not
                    // reset.
                    if (text == filtered) {
                        return;
                    }
                    // Selection is read from the filtered sequence before setText. A negative
                    // value means that bound is absent; with only one bound, the cursor is placed
                    // there.
                    int selectionStart = Selection.getSelectionStart(filtered);
                    int selectionEnd = Selection.getSelectionEnd(filtered);
                    textView.setText(filtered);
                    if (filtered instanceof Spannable) {
                        Spannable spannable = (Spannable) filtered;
                        if (selectionStart >= 0 && selectionEnd >= 0) {
                            Selection.setSelection(spannable, selectionStart, selectionEnd);
                        } else if (selectionStart >= 0) {
                            Selection.setSelection(spannable, selectionStart);
                        } else if (selectionEnd >= 0) {
                            Selection.setSelection(spannable, selectionEnd);
                        }
                    }
                }
                return;
            }
        }
    }
}
