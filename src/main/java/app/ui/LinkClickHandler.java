/*
 * Handles a click at a character offset in annotated text. It looks for a "url" annotation
 * covering that offset and opens it with an ACTION_VIEW intent, then looks for an "email"
 * annotation and opens a mailto: SENDTO intent. The two checks are independent, so an offset
 * carrying both tags starts both activities. When no installed app can take an intent, a dialog
 * state with a localized message is posted to AppNotifier's sink, so the exception does not
 * escape.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.ui.text.AnnotatedString;

public final class LinkClickHandler extends Lambda implements Function1 {
    public final Context context;
    public final AnnotatedString linkText;

    public LinkClickHandler(AnnotatedString annotatedString, Context context) {
        super(1);
        this.linkText = annotatedString;
        this.context = context;
    }

    @Override
    public final Object invoke(Object object) {
        invoke(((Number) object).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int i) {
        // getStringAnnotations(tag, i, i) returns the annotations whose range covers offset i.
        // Only the first is used, and null means there is no link at this offset.
        AnnotatedString.Range range = (AnnotatedString.Range) CollectionUtils.firstOrNull(this.linkText.getStringAnnotations("url", i, i));
        if (range != null) {
            try {
                // Only ActivityNotFoundException is caught. Any other exception thrown by
                // startActivity reaches the caller.
                this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((String) range.getItem())));
            } catch (ActivityNotFoundException e) {
                ErrorSink sink = AppNotifier.sink;
                DialogState errorDialogState = new DialogState("\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u043e \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0434\u043b\u044f \u043e\u0442\u043a\u0440\u044b\u0442\u0438\u044f \u0441\u0441\u044b\u043b\u043a\u0438", null, null, null, null, 2200L);

                sink.post(errorDialogState);
            }
        }
        // Checked even when a url was handled above, since there is no early return.
        AnnotatedString.Range range2 = (AnnotatedString.Range) CollectionUtils.firstOrNull(this.linkText.getStringAnnotations("email", i, i));
        if (range2 != null) {
            try {
                // The annotation's item is added after "mailto:" exactly as stored, with no
                // encoding.
                this.context.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + range2.getItem())));
            } catch (ActivityNotFoundException e) {
                ErrorSink sink = AppNotifier.sink;
                DialogState errorDialogState = new DialogState("\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u043e \u043f\u043e\u0447\u0442\u043e\u0432\u043e\u0435 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435", null, null, null, null, 2200L);

                sink.post(errorDialogState);
            }
        }
    }
}
