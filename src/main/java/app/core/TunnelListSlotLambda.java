/*
 * Supplies four composable slot bodies for TunnelListFragment, chosen by the kind passed at
 * construction. Kinds 0 to 2 each draw a dialog link whose click goes to an ActionClickListener on
 * the owner with its own action code. The labels are in Russian and read: open the Date and time
 * settings, open network settings, and write to support. Any other kind draws an InfoAlertBanner
 * for the owner's current bottom alert. Compose calls each body with a Composer and a
 * changed-flags int; the body skips itself when nothing changed and the composer allows skipping,
 * and records trace events only while tracing is active.
 */
package app.core;

import ru.telviren.android.fragment.TunnelListFragment;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import ru.telviren.android.api.models.InfoAlert;

public final class TunnelListSlotLambda extends BaseComposable2 implements ComposableFunction2 {
    /**
     * Selects the slot body in invoke: 0, 1 and 2 are the dialog links, and every other value
     * falls through to the banner.
     */
    public final int kind;
    /**
     * Every slot uses this fragment: it supplies dialogLink and the alert state, and it is the
     * target of every click callback.
     */
    public final TunnelListFragment owner;

    public TunnelListSlotLambda(TunnelListFragment fragment, int i) {
        // Arity 2 matches invoke, which Compose calls with the Composer and the changed flags.
        super(2);
        this.kind = i;
        this.owner = fragment;
    }

    @Override // app.core.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        TunnelListFragment homeFragment = this.owner;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int changedFlags = ((Number) obj2).intValue();
                // The body runs unless the flags masked with 11 equal 2 and the composer reports
                // it is skipping. In that case skipToGroupEnd keeps the output already emitted for
                // this group.
                if ((changedFlags & 11) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(53111654, changedFlags, -1, "ru.telviren.android.fragment.TunnelListFragment.explainSwitchBlock.<anonymous> (TunnelListFragment.kt:2868)");
                    }
                    // The owner fragment is both the argument to dialogLink and the target of the
                    // click listener; action code 10 decides which owner action the click runs.
                    TunnelListFragment.dialogLink(homeFragment, "Открыть «Дата и время»", new ActionClickListener(homeFragment, 10), composer, 518);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                Composer composer2 = (Composer) obj;
                int changedFlags2 = ((Number) obj2).intValue();
                if ((changedFlags2 & 11) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1754853079, changedFlags2, -1, "ru.telviren.android.fragment.TunnelListFragment.explainSwitchBlock.<anonymous> (TunnelListFragment.kt:2886)");
                    }
                    // Same shape as the first link; only the label and the action code 12 differ.
                    TunnelListFragment.dialogLink(homeFragment, "Открыть настройки сети", new ActionClickListener(homeFragment, 12), composer2, 518);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            case 2:
                Composer composer3 = (Composer) obj;
                int changedFlags3 = ((Number) obj2).intValue();
                if ((changedFlags3 & 11) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(976515744, changedFlags3, -1, "ru.telviren.android.fragment.TunnelListFragment.explainSwitchBlock.<anonymous> (TunnelListFragment.kt:2901)");
                    }
                    // Same shape again, with the support label and action code 14.
                    TunnelListFragment.dialogLink(homeFragment, "Написать в поддержку", new ActionClickListener(homeFragment, 14), composer3, 518);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            default:
                Composer composer4 = (Composer) obj;
                int changedFlags4 = ((Number) obj2).intValue();
                if ((changedFlags4 & 11) != 2 || !composer4.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1245967237, changedFlags4, -1, "ru.telviren.android.fragment.TunnelListFragment.setupInfoBannerSlots.<anonymous>.<anonymous> (TunnelListFragment.kt:3748)");
                    }
                    // Reads the alert when this slot runs, so the banner shows whatever value
                    // bottomAlertState holds at that moment.
                    InfoAlert infoAlert = (InfoAlert) homeFragment.bottomAlertState.getValue();
                    float spacing = Dp.constructor_impl(12);
                    // The banner receives two separate owner callbacks, HomeFragmentAction kinds 7
                    // and 8, in this argument order.
                    HomeFragmentAction primaryAction = new HomeFragmentAction(homeFragment, 7);
                    HomeFragmentAction secondaryAction = new HomeFragmentAction(homeFragment, 8);
                    InfoAlert.Companion companion = InfoAlert.Companion;
                    InfoAlertBannerKt.InfoAlertBanner(infoAlert, spacing, primaryAction, secondaryAction, composer4, 56);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit;
        }
    }
}
