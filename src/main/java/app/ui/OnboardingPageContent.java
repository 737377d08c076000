/*
 * Fills the content slot of a mini home frame with one of four onboarding demos. The variant
 * chosen at construction picks the demo composable, and the captured dark-theme flag is passed to
 * it unchanged. Each branch null-checks the ColumnScope receiver without using it. It skips the
 * whole group when Compose reports that nothing changed, and otherwise brackets the demo call with
 * trace events while tracing is on. Every branch ends at the shared return of Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class OnboardingPageContent extends Lambda implements Function3 {
    public final boolean $isDark;
    /**
     * 0 selects the status demo, 1 the server-change demo, 2 the smart sorter, and any other
     * value, including negatives, the support chat demo.
     */
    public final int variant;

    /**
     * Both fields are final, so one instance always renders the same demo in the same theme.
     */
    public OnboardingPageContent(boolean z, int i) {
        super(3);
        this.variant = i;
        this.$isDark = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.variant;
        boolean z = this.$isDark;
        switch (i) {
            case 0:
                ColumnScope MiniHomeFrame = (ColumnScope) obj;
                Composer AnimatedTextContent = (Composer) obj2;
                // Change flags that the Compose runtime passes for this invocation of the slot.
                int i3 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(MiniHomeFrame, "$this$MiniHomeFrame");
                // The mask 81 keeps the force bit (1) and the change bits 16 and 64. Only the
                // exact result 16 counts as unchanged: flags of 16 allow a skip, while 17 (forced)
                // or 80 give results other than 16 and redraw. Skipping also requires the composer
                // to report that it is skipping.
                if ((i3 & 81) == 16 && AnimatedTextContent.getSkipping()) {
                    // Jumps past the stored group, so the earlier output stays on screen and the
                    // demo is not called.
                    AnimatedTextContent.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2017134970, i3, -1, "ru.telviren.android.onboarding.OnboardingCarePage.<anonymous>.<anonymous>.<anonymous> (OnboardingCarePage.kt:92)");
                    }
                    // Passes 0 as the demo's change flags instead of forwarding this lambda's
                    // flags.
                    OnboardingCarePage.statusDemo(z, AnimatedTextContent, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        // This break only leaves the switch early; both paths reach the same
                        // return.
                        break;
                    }
                }
                break;
            // Same skip, trace and call sequence as variant 0; only the trace key and the demo
            // drawn differ.
            case 1:
                ColumnScope MiniHomeFrame2 = (ColumnScope) obj;
                Composer AnimatedTextContent2 = (Composer) obj2;
                int i4 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(MiniHomeFrame2, "$this$MiniHomeFrame");
                if ((i4 & 81) == 16 && AnimatedTextContent2.getSkipping()) {
                    AnimatedTextContent2.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2093300446, i4, -1, "ru.telviren.android.onboarding.OnboardingServerPage.<anonymous>.<anonymous>.<anonymous> (OnboardingServerPage.kt:79)");
                    }
                    OnboardingPages.serverChangeDemo(z, AnimatedTextContent2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            // Same sequence again, drawing the smart sorter.
            case 2:
                ColumnScope MiniHomeFrame3 = (ColumnScope) obj;
                Composer AnimatedTextContent3 = (Composer) obj2;
                int i5 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(MiniHomeFrame3, "$this$MiniHomeFrame");
                if ((i5 & 81) == 16 && AnimatedTextContent3.getSkipping()) {
                    AnimatedTextContent3.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1317255390, i5, -1, "ru.telviren.android.onboarding.OnboardingSmartPage.<anonymous>.<anonymous>.<anonymous> (OnboardingSmartPage.kt:116)");
                    }
                    OnboardingSmartContent.SmartSorter(z, AnimatedTextContent3, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            // Every variant other than 0, 1 and 2 lands here and draws the support chat demo.
            default:
                ColumnScope MiniHomeFrame4 = (ColumnScope) obj;
                Composer AnimatedTextContent4 = (Composer) obj2;
                int i6 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(MiniHomeFrame4, "$this$MiniHomeFrame");
                if ((i6 & 81) == 16 && AnimatedTextContent4.getSkipping()) {
                    AnimatedTextContent4.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(642515870, i6, -1, "ru.telviren.android.onboarding.OnboardingSupportPage.<anonymous>.<anonymous>.<anonymous> (OnboardingSupportPage.kt:84)");
                    }
                    OnboardingSupportPageKt.SupportChatDemo(z, AnimatedTextContent4, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
