/*
 * Font callback wrapper for a typeface request. On success it has the text style spec update the
 * stored paint with the retrieved typeface for the stored context, then passes the same arguments
 * to the wrapped callback. On failure it skips the paint and sends the same reason code straight
 * to the delegate.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontCallbackWrapper extends ActionBase {
    public final TextStyleSpec mWeakTextView;
    public final Context mContext;
    public final TextPaint mTextPaint;
    public final ActionBase delegate;

    public FontCallbackWrapper(TextStyleSpec textStyleSpec, Context context, TextPaint textPaint, ActionBase actionBase) {
        this.mWeakTextView = textStyleSpec;
        this.mContext = context;
        this.mTextPaint = textPaint;
        this.delegate = actionBase;
    }

    @Override
    public final void onFontRequestFailed(int i) {
        this.delegate.onFontRequestFailed(i);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        // The paint is updated first, so any change updateTextPaint makes is already in place when
        // the delegate runs.
        this.mWeakTextView.updateTextPaint(this.mContext, this.mTextPaint, typeface);
        this.delegate.onFontRetrieved(typeface, z);
    }
}
