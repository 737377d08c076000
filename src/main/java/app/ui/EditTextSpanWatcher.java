/*
 * A TextWatcher that runs EmojiProcessor over text inserted into an EditText. onTextChanged acts
 * only on insertions (before <= count) into Spannable text, and only while enabled and not in edit
 * mode. In load state 1 it processes the changed range at once. In states 0 or 3 it registers an
 * EmojiInitCallback for the view, created once and then reused. restoreSelection reprocesses the
 * whole editable when given state 1 and puts the selection back.
 */
package app.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EditTextSpanWatcher implements TextWatcher {
   public EmojiInitCallback spanWatcher;
   public final EditText editText;
   public final boolean skipSpans;
   public boolean enabled;

   public EditTextSpanWatcher(EditText editText) {
      this.editText = editText;
      this.skipSpans = false;
      this.enabled = true;
   }

   public static void restoreSelection(EditText editText, int loadState) {
      if (loadState == 1 && editText != null) {
         if (editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart((CharSequence)editable);
            int selectionEnd = Selection.getSelectionEnd((CharSequence)editable);
            EmojiProcessor.get().process(0, editable == null ? 0 : editable.length(), 0, (Spannable)editable);
            // The saved selection is restored after processing; a single valid end becomes a
            // cursor, and -1 for both leaves the selection untouched.
            if (selectionStart >= 0 && selectionEnd >= 0) {
               Selection.setSelection((Spannable)editable, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
               Selection.setSelection((Spannable)editable, selectionStart);
            } else if (selectionEnd >= 0) {
               Selection.setSelection((Spannable)editable, selectionEnd);
            }

         }
      }
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      final EditText view = this.editText;
      if (!view.isInEditMode() && this.enabled && (this.skipSpans || EmojiProcessor.isConfigured()) && before <= count && charSequence instanceof Spannable) {
         int loadState = EmojiProcessor.get().getLoadState();
         if (loadState != 0) {
            if (loadState != 1) {
               if (loadState != 3) {
                  // Load states other than 0, 1 or 3 are ignored.
                  return;
               }
            } else {
               // Only the inserted range is processed; for example, start 5 and count 3 cover
               // offsets 5 to 8.
               EmojiProcessor.get().process(start, count + start, 0, (Spannable)charSequence);
               return;
            }
         }

         EmojiProcessor processor = EmojiProcessor.get();
         if (this.spanWatcher == null) {
            this.spanWatcher = new EmojiInitCallback(view);
         }

         processor.registerInitCallback(this.spanWatcher);
      }

   }
}
