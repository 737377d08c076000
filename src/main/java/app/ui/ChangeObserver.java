/*
 * One listener class serving two owners, chosen by kind. Kind 0 passes a SupportConfig to a
 * SupportChatViewModel. Any other kind treats the value as a Boolean enabled flag for a
 * VPNViewModel. The owner is cast without a check, so it must match the kind.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import ru.telviren.android.api.models.SupportConfig;
import ru.telviren.android.model.VPNState;
import ru.telviren.android.viewmodel.SupportChatViewModel;
import ru.telviren.android.viewmodel.VPNViewModel;

public final class ChangeObserver implements ChangeListener {
    public final int kind;
    public final CloseableOwner owner;

    public ChangeObserver(CloseableOwner owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                {
                    SupportConfig config = (SupportConfig) value;
                    SupportChatViewModel viewModel = (SupportChatViewModel) owner;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    viewModel.applyConfig(config);
                    return;
                }
            default:
                {
                    VPNViewModel viewModel = (VPNViewModel) owner;
                    boolean booleanValue = (Boolean) value;
                    JsonCodec jsonCodec = VPNViewModel.jsonCodec;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    // transitioned is 1 only for an enabled-to-disabled change: old true and new
                    // false gives 1, every other pair gives 0. The old flag must be read before
                    // the next line overwrites it.
                    int transitioned = viewModel.enabled && !booleanValue ? 1 : 0;
                    viewModel.enabled = booleanValue;
                    // A health check restarts only on that change, while connected and in PROBLEM
                    // state.
                    if (transitioned != 0 && viewModel.stateLiveData.getValue() == VPNState.CONNECTED
                            && viewModel.healthState.getValue() == ConnectionMode.PROBLEM) {
                        // RECHECKING when an earlier repair failed (failedRepairCount above zero),
                        // otherwise CHECKING.
                        viewModel.healthState.setValue(viewModel.failedRepairCount > 0
                                ? ConnectionMode.RECHECKING : ConnectionMode.CHECKING);
                        VPNViewModel.requestVerify(viewModel, false, true, false, false, false, 16);
                    }
                    return;
                }
        }
    }
}
