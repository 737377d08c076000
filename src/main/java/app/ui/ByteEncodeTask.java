/*
 * Coroutine body that turns a byte array into a bitmap by passing it to AvatarManager.decodeBitmap
 * and returning that result. create rebinds the same byte array to a new continuation, and invoke
 * runs the new instance straight away without suspending.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ByteEncodeTask extends SuspendLambda implements TaskFunction {
    public final byte[] bytes;

    public ByteEncodeTask(byte[] bytes, TaskContinuation continuation) {
        super(2, continuation);
        this.bytes = bytes;
    }

    @Override
    public final TaskContinuation create(Object obj, TaskContinuation continuation) {
        return new ByteEncodeTask(this.bytes, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ByteEncodeTask) create((TaskScope) obj, (TaskContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed prior result is rethrown before decoding starts.
        ResultHelper.throwOnFailure(obj);
        AvatarManager avatarManager = AvatarManager.INSTANCE;
        byte[] data = this.bytes;
        return AvatarManager.decodeBitmap(data);
    }
}
