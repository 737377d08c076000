/*
 * Adapts a UriEventHandler to an API that returns futures. Each working call launches a coroutine
 * on the IO dispatcher and turns the job into an Outcome, so callers get a result without
 * suspending. getDefaultResult, registerSource and resolveUri follow this path. Each uses its own
 * coroutine object, which holds this instance and the call's arguments.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

import android.net.Uri;
import android.view.InputEvent;

public final class MeasurementFutures extends UriResolver {
    public final UriEventHandler measurementManager;

    public MeasurementFutures(UriEventHandler uriEventHandler) {
        this.measurementManager = uriEventHandler;
    }

    @Override
    public Outcome getDefaultResult() {
        // launchAsync gets the same trailing arguments (null, 0, 3) in every launch here. The
        // coroutine object receives this instance and a null continuation.
        return FutureAdapters.toFuture(CoroutineLauncher.launchAsync(BackPressHelper.scopeOf(Dispatchers.io), null, 0, new OwnerAwaitCoroutine(this, null), 3));
    }

    public Outcome registerSource(Uri attributionSource, InputEvent event) {
        Intrinsics.checkNotNullParameter(attributionSource, "attributionSource");
        // attributionSource must be non-null; event is not checked and goes to the task as given.
        return FutureAdapters.toFuture(CoroutineLauncher.launchAsync(BackPressHelper.scopeOf(Dispatchers.io), null, 0, new UriEventTask(this, attributionSource, event, null), 3));
    }

    public Outcome registerWebSource(WebSourceRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        throw null;
    }

    public Outcome registerWebTrigger(WebTriggerRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        throw null;
    }

    public Outcome deleteRegistrations(RegistrationDeletion deletionRequest) {
        Intrinsics.checkNotNullParameter(deletionRequest, "deletionRequest");
        throw null;
    }

    @Override
    public Outcome resolveUri(Uri trigger) {
        Intrinsics.checkNotNullParameter(trigger, "trigger");
        // Same launch pattern as registerSource, with the trigger Uri handed to the coroutine.
        return FutureAdapters.toFuture(CoroutineLauncher.launchAsync(BackPressHelper.scopeOf(Dispatchers.io), null, 0, new UriSendCoroutine(this, trigger, null), 3));
    }
}
