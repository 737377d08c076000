/*
 * Zero-argument callback over a VPNViewModel whose actionId chooses the result. Id 0 requests a
 * recheck and returns Unit. Id 1 builds a ScopedStateHolder on a scope derived from the view
 * model's. Any other id returns the "smart_status_proof" shared preferences opened in private
 * mode.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ru.telviren.android.viewmodel.VPNViewModel;

public final class ViewModelAction extends Lambda implements Function0 {
    public final int actionId;
    public final VPNViewModel viewModel;

    public ViewModelAction(VPNViewModel model, int i) {
        super(0);
        this.actionId = i;
        this.viewModel = model;
    }

    public final Object invoke() {
        switch (this.actionId) {
            case 0:
                this.viewModel.requestRecheck(true);
                return Unit.INSTANCE;
            case 1:
                VPNViewModel model = this.viewModel;
                ViewModelScope viewModelScope = ExternalLinkHandler.scopeOf(model);
                TaskDispatcher dispatcher = DispatcherHolder.background;
                // The new scope's context is the view model scope's context with
                // DispatcherHolder.background added on top.
                CoroutineScope4 scope = Scopes.create(viewModelScope.coroutineContext.plus(dispatcher));
                QuickReplyChoice transform = new QuickReplyChoice(model, 28);
                ViewModelCallCoroutine block = new ViewModelCallCoroutine(model, null);
                // Returns the holder without starting anything itself; the scope, the transform
                // and the coroutine block are handed over together.
                return new ScopedStateHolder(scope, transform, block);
            default:
                return this.viewModel.appContext.getSharedPreferences("smart_status_proof", 0);
        }
    }
}
