/*
 * Coroutine body that sets the captured Compose state to false and completes without suspending.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.compose.runtime.MutableState;

public final class ResetStateTask extends SuspendBlockBase implements CoroutineBlock
{
    public final MutableState state;

    public ResetStateTask(MutableState mutableState, Continuation continuation)
    {
        super(2, continuation);
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation)
    {
        // Each start needs its own instance bound to the new continuation, so the same state
        // object is passed on.
        return new ResetStateTask(state, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation)
    {
        return ((ResetStateTask) create((CoroutineScope2) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        CoroutineSingleton coroutinesigleton = CoroutineSingleton.COROUTINE_SUSPENDED;
        // A failed resumed value is rethrown before the state is touched, leaving it unchanged.
        BaseDescriptor.throwOnFailure(obj);
        state.setValue(false);
        return Unit.INSTANCE;
    }
}
