/*
 * Each call casts the composer and changed mask, reads the fragment's current state holder, builds
 * fresh callbacks bound to the same fragment and hands them, with the enabled flag, to a shared
 * component; both kinds follow the same skip and trace pattern.
 */
package app.ui;

import ru.telviren.android.fragment.TunnelListFragment;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/**
 * Composable lambdas of the tunnel list screen.
 *
 * Kind 0: email entry row, shown only once the alert state has a value.
 * Other kinds: server change chip.
 */
public final class TunnelListLambda extends Lambda implements CoroutineBlock {
	public final TunnelListFragment viewModel;
	public final boolean enabled;
	public final int kind;

	public TunnelListLambda(TunnelListFragment viewModel, boolean enabled, int kind) { super(2); this.kind = kind; this.viewModel = viewModel; this.enabled = enabled; }

	@Override
	public final Object invoke(Object composer, Object changed) {
		switch (kind) {
		case 0:
			Composer c = (Composer) composer;
			int i = ((Number) changed).intValue();
			// Skips only when the changed flags masked with 0xb equal 2 and the composer allows
			// it.
			if ((i & 0xb) == 2 && c.getSkipping()) { c.skipToGroupEnd(); } else {
				if (ComposerKt.isTraceInProgress()) { ComposerKt.traceEventStart(906600730, i, -1, "ru.telviren.android.fragment.TunnelListFragment.setupEmailEntry.<anonymous> (TunnelListFragment.kt:513)"); }
				TunnelListFragment h = this.viewModel;
				Boolean hasAlert = (Boolean) h.alertIconState.getValue();
				// A null value emits nothing; the else branch still closes the trace event opened
				// above.
				if (hasAlert != null) {
					boolean asserted = hasAlert.booleanValue();
					// New callback objects are built on every composition, each taking the
					// fragment and a fixed integer argument.
					SubscriptionActions onEmailSubmit = new SubscriptionActions(h, 21);
					EmailSaveSheetParts.EmailEntryRow(asserted, this.enabled, onEmailSubmit, c, 0);
					if (ComposerKt.isTraceInProgress()) { ComposerKt.traceEventEnd(); }
				} else if (ComposerKt.isTraceInProgress()) { ComposerKt.traceEventEnd(); }
			} return Unit.INSTANCE;
		default:
			Composer c1 = (Composer) composer;
			int i1 = ((Number) changed).intValue();
			if ((i1 & 0xb) == 2 && c1.getSkipping()) { c1.skipToGroupEnd(); } else {
				if (ComposerKt.isTraceInProgress()) { ComposerKt.traceEventStart(633112049, i1, -1, "ru.telviren.android.fragment.TunnelListFragment.setupServerChangeChip.<anonymous> (TunnelListFragment.kt:1654)"); }
				TunnelListFragment h1 = this.viewModel;
				// The current value of buildStyledText is cast to ServerState and passed on as is,
				// so a null reaches the chip unchanged.
				ServerState state = (ServerState) h1.buildStyledText.getValue();
				BackPressedCallback2 onSelect = new BackPressedCallback2(h1, 11);
				SubscriptionActions onDetails = new SubscriptionActions(h1, 26);
				ServerChangeChip.serverChangeChip(state, this.enabled, onSelect, onDetails, c1, 0);
				if (ComposerKt.isTraceInProgress()) { ComposerKt.traceEventEnd(); }
			} return Unit.INSTANCE;
		}
	}
}
