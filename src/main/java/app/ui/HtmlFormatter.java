/*
 * Static pass-throughs to android.text.Html for parsing HTML into Spanned text and back; each int
 * argument is forwarded unchanged as the Html flags.
 */
package app.ui;

import android.text.Html;
import android.text.Spanned;

public abstract class HtmlFormatter {
    public static Spanned fromHtml(String str, int i) {
        return Html.fromHtml(str, i);
    }

    public static Spanned fromHtmlWithHandlers(String str, int i, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(str, i, imageGetter, tagHandler);
    }

    public static String toHtml(Spanned spanned, int i) {
        return Html.toHtml(spanned, i);
    }
}
