/*
 * A no-argument action that copies the view model's copy text to the clipboard as an
 * AnnotatedString, then tells the model the text was copied. Both kind branches run the same
 * steps, so kind does not change the outcome.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.text.AnnotatedString;

import ru.telviren.android.compose.TransferViewModel;

public final class ClipboardCopyAction extends Lambda implements Function0 {
    public final int kind;
    public final ClipboardManager clipboard;
    public final TransferViewModel model;

    public ClipboardCopyAction(ClipboardManager clipboardManager, TransferViewModel transferViewModel, int i) {
        super(0);
        this.kind = i;
        this.clipboard = clipboardManager;
        this.model = transferViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ClipboardManager clipboardManager = this.clipboard;
                TransferViewModel transferViewModel = this.model;
                // The text is placed on the clipboard first, and onTextCopied runs only after
                // setText returns. If setText throws, the model is not notified. getCopyText is
                // read once per invocation, so the copied text is whatever the model holds at
                // click time.
                clipboardManager.setText(new AnnotatedString(transferViewModel.getCopyText(), null, null, 6, null));
                transferViewModel.onTextCopied();
                break;
            default:
                ClipboardManager clipboardManager2 = this.clipboard;
                TransferViewModel transferViewModel2 = this.model;
                clipboardManager2.setText(new AnnotatedString(transferViewModel2.getCopyText(), null, null, 6, null));
                // Identical to the kind 0 branch; a change to the copy behaviour has to be made in
                // both places.
                transferViewModel2.onTextCopied();
                break;
        }
        return Unit.INSTANCE;
    }
}
