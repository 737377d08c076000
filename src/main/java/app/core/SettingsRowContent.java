/*
 * Compose content lambda that draws one settings row with SettingsRow, using the flag and the row
 * style's icon captured at construction. The type code picks one of five branches. The branches
 * differ only in the trace key and source label they report, so a trace shows which row was drawn.
 * Each branch skips its group when Compose reports no changes, and otherwise draws the row,
 * wrapped in trace events while a trace is recording.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/* Composable content lambda for rows of the settings screen. */
public final class SettingsRowContent extends Lambda implements ComposableFunction {
    /**
     * Passed through unchanged as the first argument of SettingsRow; it may be null, since it is a
     * boxed Boolean.
     */
    public final Boolean flag;
    /**
     * Only its icon field is read, so this must be non-null whenever a branch actually draws.
     */
    public final SettingsRowStyle state;
    /**
     * Selects the branch in invoke; 0 to 3 pick their own cases and any other value uses the
     * default branch, which behaves the same apart from its trace key.
     */
    public final int type;
    public SettingsRowContent(Boolean bool, SettingsRowStyle settingsRowStyle, int type) {
        super(2);
        this.type = type;
        this.flag = bool;
        this.state = settingsRowStyle;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is the Composer and p2 the boxed changed-flags int; invoke always returns
        // UnitResult.INSTANCE, as the callers expect a value back.
        switch (this.type) {
            case 0: {
                Composer composer = (Composer)p1;
                int intValue = ((Number)p2).intValue();
                // Masking with 11 keeps bits 0, 1 and 3. For example, p2 = 2 gives 2 & 11 = 2, so
                // the group is skipped if the composer allows it, while p2 = 3 gives 3 and the row
                // is redrawn.
                if (((intValue & 11) == 2) && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Trace calls are paired: traceEventStart runs only while a trace is in
                    // progress, and the matching traceEventEnd below checks the same condition.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(904814724, intValue, -1, "com.example.android.compose.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:909)");
                    }
                    // The changed flag passed to SettingsRow is always 0, so SettingsRow gets no
                    // hint about which arguments changed.
                    SettingsRowKt.SettingsRow(this.flag, this.state.icon, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            // Same steps as case 0, with a different trace key and source label.
            case 1: {
                Composer composer = (Composer)p1;
                int intValue = ((Number)p2).intValue();
                if (((intValue & 11) == 2) && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1143422907, intValue, -1, "com.example.android.compose.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:920)");
                    }
                    SettingsRowKt.SettingsRow(this.flag, this.state.icon, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer)p1;
                int intValue = ((Number)p2).intValue();
                if (((intValue & 11) == 2) && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-746438839, intValue, -1, "com.example.android.compose.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:959)");
                    }
                    SettingsRowKt.SettingsRow(this.flag, this.state.icon, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer)p1;
                int intValue = ((Number)p2).intValue();
                if (((intValue & 11) == 2) && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1781167018, intValue, -1, "com.example.android.compose.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:996)");
                    }
                    SettingsRowKt.SettingsRow(this.flag, this.state.icon, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            // Catch-all for type codes other than 0 to 3, including negative ones.
            default: {
                Composer composer = (Composer)p1;
                int intValue = ((Number)p2).intValue();
                if (((intValue & 11) == 2) && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-133534735, intValue, -1, "com.example.android.compose.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:1009)");
                    }
                    SettingsRowKt.SettingsRow(this.flag, this.state.icon, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
