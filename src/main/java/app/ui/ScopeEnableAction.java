package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/** Suspend lambda that stores the captured flag in the settings under {@link SettingKeys#enabledKey}. */
public final class ScopeEnableAction extends SuspendLambda implements CoroutineBlock {
	public final boolean enabled;
	public Object scope;

	public ScopeEnableAction(boolean enabled, Continuation continuation) { super(2, continuation); this.enabled = enabled; }

	@Override
	public final Continuation create(Object obj, Continuation continuation) { ScopeEnableAction lambda = new ScopeEnableAction(this.enabled, continuation); lambda.scope = obj; return lambda; }

	@Override
	public final Object invoke(Object obj, Object continuation) { ((ScopeEnableAction) create((BooleanHolder) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE); return Unit.INSTANCE; }

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed earlier result is rethrown before the setting is written.
		RuntimeHelpers.throwOnFailure(result);
		((BooleanHolder) scope).set(SettingKeys.enabledKey, this.enabled);
		return Unit.INSTANCE;
	}
}
