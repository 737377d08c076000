/*
 * Coroutine body for a preferences edit: each create makes a fresh copy carrying the same flag and
 * the given preferences object, and invokeSuspend writes the flag there without ever suspending.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/** Suspend lambda that stores the captured flag in the settings under {@link SettingKeys#geopAllowedByBackend}. */
public final class ScopeEnableAction extends SuspendLambda implements Function2<Object, Object, Object> {
	public final boolean enabled;
	/**
	 * Set only by create; invokeSuspend casts it to MutablePreferences.
	 */
	public Object scope;

	public ScopeEnableAction(boolean enabled, Continuation continuation) { super(2, continuation); this.enabled = enabled; }

	@Override
	public final Continuation create(Object obj, Continuation continuation) { ScopeEnableAction lambda = new ScopeEnableAction(this.enabled, continuation); lambda.scope = obj; return lambda; }

	@Override
	public final Object invoke(Object obj, Object continuation) { ((ScopeEnableAction) create((MutablePreferences) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE); return Unit.INSTANCE; }

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed resume value is rethrown before anything is written.
		ResultKt.throwOnFailure(result);
		((MutablePreferences) scope).set(SettingKeys.geopAllowedByBackend, this.enabled);
		return Unit.INSTANCE;
	}
}
