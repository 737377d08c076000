/*
 * Continuation state for VPNViewModel.uploadDesyncStats. It keeps a view model, a text value and a
 * label across suspension; on resume it stores the result, sets the top bit of labelState and
 * calls uploadDesyncStats again with itself.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ru.telviren.android.viewmodel.VPNViewModel;

public final class ViewModelContinuation extends ContinuationImpl {

    public VPNViewModel viewModel;
    public String text;
    public Object result;
    public int labelState;

    public final VPNViewModel model;

    public ViewModelContinuation(VPNViewModel model, ContinuationHandle continuation) {
        super(continuation);
        this.model = model;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return VPNViewModel.uploadDesyncStats(this, null, this.model);
    }
}
