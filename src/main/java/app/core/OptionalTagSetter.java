/*
 * Suspend block that writes or clears the tag entry in mutable preferences. create copies the tag
 * into a fresh instance bound to the preferences scope and continuation, and invoke runs that
 * instance at once. The body never suspends, so it finishes in one step and returns Unit.
 */
package app.core;

import kotlin.Unit;

public final class OptionalTagSetter extends SuspendBlock implements ComposableFunction {
    public Object scope;
    public final String tag;

    public OptionalTagSetter(String str, Resumable continuation) {
        super(2, continuation);
        this.tag = str;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        // A new instance per call keeps the same tag while giving each run its own scope.
        OptionalTagSetter setter = new OptionalTagSetter(this.tag, continuation);
        setter.scope = obj;
        return setter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a MutablePrefs and obj2 a Resumable; otherwise the casts throw.
        return ((OptionalTagSetter) create((MutablePrefs) obj, (Resumable) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /** Removes the tag entry when no tag is given, otherwise stores it. */
    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        // A failure carried in the incoming result is rethrown before any preference is touched.
        ErrorLogger.throwOnFailure(obj);
        MutablePrefs prefs = (MutablePrefs) this.scope;
        String str = this.tag;
        if (str == null) {
            prefs.remove(PrefKeys.TAG);
        } else {
            prefs.set(PrefKeys.TAG, str);
        }
        return Unit.INSTANCE;
    }
}
