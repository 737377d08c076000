/*
 * Runs the function currently held in callbackState at most once per intervalMs of uptime, keeping
 * the time of the last run in the passed ThrottleState.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.os.SystemClock;

import androidx.compose.runtime.State;

public final class ThrottledInvoker extends Lambda implements Function0 {
	public final State callbackState;
	public final long intervalMs;
	public final ThrottleState lastRun;

	public ThrottledInvoker(ThrottleState throttleState, long interval, State currentCallback) {
		super(0);
		this.lastRun = throttleState;
		this.intervalMs = interval;
		this.callbackState = currentCallback;
	}

	@Override
	public final Object invoke() {
		long now = SystemClock.uptimeMillis();

		if (now - lastRun.lastRun >= intervalMs) {
			// The time is stamped before the callback runs, so a nested call is throttled: with
			// interval 500 after a run at 1000, a call at 1400 is skipped and one at 1500 runs.
			lastRun.lastRun = now;
			((Function0) callbackState.getValue()).invoke();
		}

		return Unit.INSTANCE;
	}
}
