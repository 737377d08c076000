/*
 * Runs a heavy haptic click through $navigator, then acts on the email link view model, with
 * caseId deciding the action. Cases 0 and 1 both navigate back. Any other value asks the view
 * model for a domain fix and applies it.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ru.telviren.android.email.EmailLinkViewModel;

public final class EmailLinkAction extends Lambda<Unit> implements Function0<Unit> {
    public final int caseId;
    public final HapticHelper $navigator;
    public final EmailLinkViewModel $viewModel;

    public EmailLinkAction(HapticHelper hapticHelper, EmailLinkViewModel emailLinkViewModel, int i) {
        super(0);
        this.caseId = i;
        this.$navigator = hapticHelper;
        this.$viewModel = emailLinkViewModel;
    }

    @Override
    public final Unit invoke() {
        int caseId = this.caseId;
        String suggestion;
        EmailLinkViewModel emailLinkViewModel;
        if (caseId != 0) {
            // Every caseId other than 0 and 1 ends up in this branch, and the haptic click comes
            // first there as well.
            if (caseId != 1) {
                this.$navigator.performHeavyClick();
                emailLinkViewModel = this.$viewModel;
                suggestion = emailLinkViewModel.suggestDomainFix();
                // A null suggestion leaves the current email unchanged; the haptic has already
                // fired.
                if (suggestion != null) {
                    emailLinkViewModel.updateEmail(suggestion);
                }
                return Unit.INSTANCE;
            } else {
                this.$navigator.performHeavyClick();
                this.$viewModel.navigateBack();
                return Unit.INSTANCE;
            }
        } else {
            this.$navigator.performHeavyClick();
            this.$viewModel.navigateBack();
            return Unit.INSTANCE;
        }
    }
}
