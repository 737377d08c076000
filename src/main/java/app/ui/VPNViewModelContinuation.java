/*
 * Keeps the state of a suspended VPNViewModel.checkTunnelConfigured call so the call can resume
 * after a suspension point.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ru.telviren.android.viewmodel.VPNViewModel;

public final class VPNViewModelContinuation extends ContinuationImpl {
    public VPNViewModel savedModel;
    public Object result;
    public int label;
    public final VPNViewModel viewModel;

    public VPNViewModelContinuation(VPNViewModel model, Continuation continuation) {
        super(continuation);
        this.viewModel = model;
    }

    @Override // app.ui.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, and checkTunnelConfigured is re-entered with this
        // continuation so it continues from its saved label.
        this.label |= Integer.MIN_VALUE;
        JsonCodec jsonCodec = VPNViewModel.Companion;
        return this.viewModel.checkTunnelConfigured(this);
    }
}
