package app.ui;

import kotlin.jvm.internal.Lambda;

import app.ui.ff0;
import app.ui.fx;
import app.ui.gx;

import androidx.compose.runtime.MutableIntState;

/**
 * Zero-argument lambda with two behaviours chosen by kind, each returning ff0.a. Kind 0 handles a
 * tab tap: it gives haptic feedback, logs an analytics event when the flag marks a repeat tap,
 * then passes the tab id to the gx callback. Any other kind ends a swipe drag, settles it to the
 * value in a MutableIntState, and launches an offset animation in that state's scope when the flag
 * is false.
 */
public final class StateLambda extends Lambda implements fx {
    public final int kind;
    public final boolean $wasDismissed;
    public final Object $wasReselect;
    public final Object primary;
    public final Object secondary;

    public StateLambda(Object obj, boolean z, Object obj2, Object obj3, int i) {
        super(0);
        this.kind = i;
        this.primary = obj;
        this.$wasDismissed = z;
        this.secondary = obj2;
        this.$wasReselect = obj3;
    }

    @Override
    public final Object invoke() {
        ff0 unit = ff0.a;
        Object obj = this.$wasReselect;
        boolean z = this.$wasDismissed;
        Object obj2 = this.secondary;
        Object obj3 = this.primary;
        switch (this.kind) {
            case 0:
                // Haptic and analytics failures are caught and dropped, so they cannot stop the
                // tab callback from running.
                try {
                    ((HapticHelper) obj3).performFeedback(0, 4);
                } catch (Throwable unused) {
                }
                TabItem tab = (TabItem) obj2;
                if (z) {
                    try {
                        AnalyticsSink analyticsSink = AnalyticsLogger.nameValidator;
                        String tabId = tab.id;
                        AnalyticsLogger.logEvent("tab_retap", MapUtils.mapOf(new Pair2("tab", tabId)));
                    } catch (Throwable th) {
                        AnalyticsSink analyticsSink2 = AnalyticsLogger.nameValidator;
                        th.getMessage();
                    }
                }
                ((gx) obj).invoke(tab.id);
                return unit;
            default:
                SwipeDismissState dragState = (SwipeDismissState) obj3;
                dragState.finishDrag();
                // The settle target is read from the int state when the lambda runs, not when it
                // was built.
                dragState.settleTo(((MutableIntState) obj).getIntValue());
                if (!z) {
                    OffsetAnimationState offsetState = (OffsetAnimationState) obj2;
                    offsetState.getClass();
                    CoroutineLauncher.launch(offsetState.scope, null, 0, new OffsetAnimationJob(offsetState, null), 3);
                }
                return unit;
        }
    }
}
