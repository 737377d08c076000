/*
 * A Runnable that performs one deferred action chosen by kind. kind 0 reports a font load failure
 * with errorCode to the callback held by a FontCallbackHolder. Any other kind passes errorCode to
 * the RecyclerView's layout through u0.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public final class CallbackRunnable implements Runnable {
    public final int errorCode;
    public final int kind;
    public final Object target;

    public CallbackRunnable(Object target, int errorCode, int kind) {
        this.kind = kind;
        this.target = target;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // A null callback makes kind 0 do nothing.
                FontLoadCallback callback = (FontLoadCallback) ((FontCallbackHolder) this.target).callback;
                if (callback != null) {
                    callback.onFontRetrievalFailed(this.errorCode);
                    break;
                }
                break;
            default:
                RecyclerHost host = (RecyclerHost) this.target;
                RecyclerView recyclerView = host.recyclerView;
                // The layout is called only when the RecyclerView's A flag is false and its layout
                // r is set.
                if (!recyclerView.A) {
                    androidx.recyclerview.widget.e layout = recyclerView.r;
                    if (layout != null) {
                        layout.u0(recyclerView, this.errorCode);
                    }
                }
                break;
        }
    }
}
