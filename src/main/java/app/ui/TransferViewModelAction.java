/*
 * A no-argument action whose kind, fixed at construction, picks one operation on a
 * TransferViewModel. Kinds 0 and 2 request a code, and kind 1 submits the current vendor id. Kind
 * 3 acts on the error dialog's retry choice. Any other kind reads a stored value through
 * AuthStore. The numbered kinds return Unit; the default returns the stored string, or an empty
 * string when the read fails.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ru.telviren.android.compose.TransferViewModel;

public final class TransferViewModelAction extends Lambda implements Function0 {
    public final int kind;
    public final TransferViewModel viewModel;

    public TransferViewModelAction(TransferViewModel transferViewModel, int i) {
        super(0);
        this.kind = i;
        this.viewModel = transferViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.requestCode();
                return Unit.INSTANCE;
            case 1:
                TransferViewModel transferViewModel = this.viewModel;
                transferViewModel.submitVendorId(transferViewModel.getVendorId());
                return Unit.INSTANCE;
            case 2:
                this.viewModel.requestCode();
                return Unit.INSTANCE;
            case 3:
                TransferViewModel retryModel = this.viewModel;
                // The ordinal of the dialog's retry choice selects the step: 1 sets the failure
                // state, 2 resubmits an id, 3 resets the state and emits an event, and any other
                // ordinal does nothing.
                int ordinal = ((TransferErrorInfo) retryModel.errorDialog.getValue()).retry.ordinal();
                if (ordinal == 1) {
                    retryModel.setState(TransferFailure.INSTANCE);
                } else if (ordinal != 2) {
                    if (ordinal == 3) {
                        retryModel.setState(TransferReset.INSTANCE);
                        retryModel.emitEvent(ErrorState2.INSTANCE);
                    }
                } else {
                    // only a full-length id (36 chars) is submitted
                    String id;
                    if (retryModel.getVendorId().length() == 36) {
                        id = retryModel.getVendorId();
                    } else {
                        // pendingId is used when the vendor id is not exactly 36 characters. It is
                        // checked again below, so a short fallback sets the failure state instead
                        // of being submitted.
                        id = (String) retryModel.pendingId.getValue();
                    }
                    if (id.length() == 36) {
                        retryModel.submitVendorId(id);
                    } else {
                        retryModel.setState(TransferFailure.INSTANCE);
                    }
                }
                return Unit.INSTANCE;
            default:
                TransferViewModel authModel = this.viewModel;
                Object obj = null;
                try {
                    obj = AuthStore.Companion.getInstance(authModel.app()).readValue();
                } catch (Throwable e) {
                    obj = ResultKt.createFailure(e);
                }
                // A failed read is held as a ResultFailure and turned into an empty string instead
                // of an exception.
                return (String) (obj instanceof ResultFailure ? "" : obj);
        }
    }
}
