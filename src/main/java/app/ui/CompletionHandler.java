/*
 * When invoked, reads the deferred job's state and passes it as a result to the select callback,
 * which must be a SelectBuilderImpl.
 */
package app.ui;

import kotlin.Unit;

public final class CompletionHandler extends JobNode {
    public final SelectBuilder callback;
    public final CancellableJob deferred;

    public CompletionHandler(CancellableJob deferred, SelectBuilder callback) {
        super();
        this.deferred = deferred;
        this.callback = callback;
    }

    @Override
    public final void onCancellation(Throwable cause) {
        CancellableJob deferred = this.deferred;
        Object state = deferred.getState();
        // A failed state is passed through unchanged; any other state is first converted by
        // KotlinSupport.toResult.
        Object result = !(state instanceof CompletedWithFailure) ? KotlinSupport.toResult(state) : state;
        ((SelectBuilderImpl) callback).complete(deferred, result);
    }

    @Override
    public final Object invoke(Object cause) {
        onCancellation((Throwable) cause);
        return Unit.INSTANCE;
    }
}
