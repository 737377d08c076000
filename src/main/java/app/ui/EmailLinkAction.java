package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ru.telviren.android.email.EmailLinkViewModel;

public final class EmailLinkAction extends Lambda implements Function0 {
    public final int caseId;
    public final LandingDownloadBackground $navigator;
    public final EmailLinkViewModel $viewModel;

    public EmailLinkAction(LandingDownloadBackground landingDownloadBackground, EmailLinkViewModel emailLinkViewModel, int i) {
        super(0);
        this.caseId = i;
        this.$navigator = landingDownloadBackground;
        this.$viewModel = emailLinkViewModel;
    }

    @Override
    public final Object invoke() {
        int caseId = this.caseId;
        String suggestion;
        EmailLinkViewModel emailLinkViewModel;
        // caseIds 0 and 1 do the same thing. Every case calls performHeavyClick first.
        if (caseId != 0) {
            if (caseId != 1) {
                this.$navigator.performHeavyClick();
                emailLinkViewModel = this.$viewModel;
                suggestion = emailLinkViewModel.suggestDomainFix();
                // The email changes only when a domain suggestion exists. null leaves it as it is.
                if (suggestion != null) {
                    emailLinkViewModel.onEmailChanged(suggestion);
                }
                return Unit.INSTANCE;
            } else {
                this.$navigator.performHeavyClick();
                this.$viewModel.resetToEmail();
                return Unit.INSTANCE;
            }
        } else {
            this.$navigator.performHeavyClick();
            this.$viewModel.resetToEmail();
            return Unit.INSTANCE;
        }
    }
}
