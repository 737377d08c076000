/*
 * Draws the contents of an outlined button inside its row: a 12 dp refresh icon without a content
 * description, then the retry label. When the changed flags and the composer both allow it, the
 * body is skipped, and trace events wrap the drawing only while tracing is on.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.IconKt;
import androidx.compose.material.TextKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

// Content of the retry outlined button: a small refresh icon followed by the label.
public final class RetryButtonContent extends Lambda implements Function3 {
	/**
	 * One shared stateless instance; arity 3 matches the scope, composer and changed-flags
	 * arguments of invoke.
	 */
	public static final RetryButtonContent INSTANCE = new RetryButtonContent(3);

	public RetryButtonContent(int arity) { super(arity); }

	@Override
	public final Object invoke(Object rowScope, Object composer, Object changed) {
		RowScope scope = (RowScope) rowScope;
		int changedFlags = ((Number) changed).intValue();
		Intrinsics.checkNotNullParameter(scope, "$this$OutlinedButton");
		// Skips only if the flags masked with 0x51 equal 16 and the composer reports skipping; any
		// other combination redraws.
		if (((changedFlags & 0x51) == 16) && ((Composer) composer).getSkipping()) {
			((Composer) composer).skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-1072581176, changedFlags, -1, "ru.telviren.android.compose.ComposableSingletons$SupportChatComponentsKt.lambda-1.<anonymous> (SupportChatComponents.kt:232)");
			}
			ImageVector refresh = RefreshKt.getRefresh(Icons.INSTANCE.getDefault());
			Modifier sized = SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(12));
			IconKt.Icon_ww6aTOc_3(refresh, null, sized, 0L, (Composer) composer, 432, 8);
			String to_string = "Повторить";
			Modifier modifier = Modifier.Companion_2;
			// Only the label, the value from initRecord.fontSize and the composer are real inputs;
			// the other arguments are left at null, zero or false.
			TextKt.Text__4IGK_g_2(to_string, null, 0L, initRecord.fontSize(4, modifier, (Composer) composer, 6, 11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, (Composer) composer, 3078, 0, 131062);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return Unit.INSTANCE;
	}
}
