/*
 * Callback that finishes a ResultHolder's pending request. An error fails the request with the
 * throwable. A success stores the response, builds a KeysetWrapper from it and the request's key
 * template and options, then completes the request.
 */
package app.ui;

import kotlinx.coroutines.DelayKt;

import android.os.Build;

public final class ResultCallback extends BackdropRenderer {
    public final ResultHolder owner;

    public ResultCallback(ResultHolder resultHolder) {
        super(15);
        this.owner = resultHolder;
    }

    @Override
    public final void onError(Throwable th) {
        this.owner.request.fail(th);
    }

    @Override
    public final void onSuccess(BarViews response) {
        this.owner.response = response;
        ResultHolder resultHolder = this.owner;
        ResultRequest request = resultHolder.request;
        // The last argument depends on the platform level: CollectionUtils3.emptyIntArraySet()
        // from API 34, and DelayKt.fallbackSet() below that.
        resultHolder.keysetWrapper = new KeysetWrapper(resultHolder.response, request.keyTemplate, request.keysetOptions, Build.VERSION.SDK_INT >= 34 ? CollectionUtils3.emptyIntArraySet() : DelayKt.fallbackSet());
        // Completion comes last, after both the response and the keysetWrapper are set on the
        // holder.
        this.owner.request.complete();
    }
}
