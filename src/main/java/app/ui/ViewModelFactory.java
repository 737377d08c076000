/*
 * Creates view models for an EmailSheetFragment, choosing the type by the kind given at
 * construction. Kind 0 assembles an EmailLinkViewModel from the application context, the current
 * MainConfig held by the fragment's VPNViewModel and the SubscriptionOverride switch. Any other
 * kind builds a plain VPNViewModel from the fragment's context. Because create calls
 * requireContext, the fragment must be attached when create runs.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import ru.telviren.android.api.models.EmailConfig;
import ru.telviren.android.api.models.MainConfig;
import ru.telviren.android.email.EmailLinkViewModel;
import ru.telviren.android.viewmodel.VPNViewModel;

public final class ViewModelFactory implements ModelFactory {
    public final int kind;
    public final EmailSheetFragment fragment;

    public ViewModelFactory(EmailSheetFragment emailSheetFragment, int i) {
        this.kind = i;
        this.fragment = emailSheetFragment;
    }

    @Override // app.ui.ModelFactory
    public final CloseableOwner create(Class cls) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(cls, "modelClass");
                EmailSheetFragment emailSheetFragment = this.fragment;
                Context applicationContext = emailSheetFragment.requireContext().getApplicationContext();
                LazyViewModel viewModel = emailSheetFragment.viewModel;
                MainConfig mainConfig = (MainConfig) ((VPNViewModel) viewModel.getValue()).configFlow.d();
                String email = null;
                // The email section is passed to ConfigChecks.requireEmailConfig even when the
                // config or its email part is absent; in that case the argument is null.
                ConfigChecks.requireEmailConfig(mainConfig != null ? mainConfig.email : null);
                JobKey jobKey;
                // When the override is enabled, a no-op job key and an EmailSubscriptionRepository
                // are used. Otherwise a FabConfig and an AppInitializer are built on the
                // application context.
                if (SubscriptionOverride.isEnabled()) {
                    jobKey = NoOpJobKey.INSTANCE;
                } else {
                    Object fabCompanion = FabConfig.companion;
                    Intrinsics.checkNotNull(applicationContext);
                    jobKey = new FabConfig(applicationContext);
                }
                ClientInfo clientInfo = EmailSheetFragment.parsePurpose(emailSheetFragment);
                Intrinsics.checkNotNull(applicationContext);
                AuthApi store;
                if (SubscriptionOverride.isEnabled()) {
                    Object repositoryCompanion = EmailSubscriptionRepository.companion;
                    String fallbackEmail = SubscriptionOverride.resolveEmail(null);
                    store = new EmailSubscriptionRepository(fallbackEmail);
                } else {
                    store = new AppInitializer(applicationContext, 0);
                }
                MainConfig mainConfig2 = (MainConfig) ((VPNViewModel) viewModel.getValue()).configFlow.d();
                EmailConfig emailConfig;
                Integer num;
                int intValue;
                // The maximum length comes from email.maxLength and falls back to 254 whenever the
                // config, its email section or the value itself is null.
                if (mainConfig2 != null && (emailConfig = mainConfig2.email) != null && (num = emailConfig.maxLength) != null) {
                    intValue = num;
                } else {
                    intValue = 254;
                }
                MainConfig mainConfig3 = (MainConfig) ((VPNViewModel) viewModel.getValue()).configFlow.d();
                if (mainConfig3 != null) {
                    EmailConfig emailConfig2 = mainConfig3.email;
                    if (emailConfig2 != null) {
                        Boolean bool = Boolean.TRUE;
                        // Only an email config whose linked flag is exactly TRUE contributes its
                        // address; a false or null flag leaves the email null.
                        if (!Intrinsics.areEqual(emailConfig2.linked, bool)) {
                            emailConfig2 = null;
                        }
                        if (emailConfig2 != null) {
                            email = emailConfig2.email;
                        }
                    }
                }
                // The linked address, which may be null, is run through
                // SubscriptionOverride.resolveEmail before it reaches the view model.
                String linkEmail = SubscriptionOverride.resolveEmail(email);
                SorterBackground sorterBackground = new SorterBackground(applicationContext, 7);
                NowProvider nowProvider = NowProvider.INSTANCE;
                return new EmailLinkViewModel(clientInfo, store, null, sorterBackground, intValue, linkEmail, jobKey, nowProvider, 4, null);
            }
            default: {
                Intrinsics.checkNotNullParameter(cls, "modelClass");
                // Any kind other than 0 ends up here, ignores the requested class and returns a
                // VPNViewModel.
                long j = VPNViewModel.lastAttemptMillis;
                Context contextRequireContext = this.fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
                return new VPNViewModel(contextRequireContext);
            }
        }
    }
}
