/*
 * Suspend lambda that edits a settings holder. It stores the captured name under SettingKeys.NAME,
 * or removes that key when the name is null. create copies the lambda with the holder as receiver,
 * and invoke builds such a copy, runs its body at once and returns Unit.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.ui.Hm0;
import app.ui.Ri;
import app.ui.ff0;
import app.ui.jx;
import app.ui.pi;

public final class SuspendedCallback extends SuspendLambda implements jx {

    public Object receiver;
    public final String name;

    public SuspendedCallback(String str, pi continuation) {
        super(2, continuation);
        this.name = str;
    }

    @Override
    public final pi create(Object obj, pi continuation) {
        SuspendedCallback suspendedCallback = new SuspendedCallback(this.name, continuation);
        suspendedCallback.receiver = obj;
        return suspendedCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a BooleanHolder, since the copy's body edits it.
        SuspendedCallback suspendedCallback = (SuspendedCallback) create((BooleanHolder) obj, (pi) obj2);
        ff0 unit = ff0.INSTANCE;
        suspendedCallback.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ri coroutineSingletons = Ri.COROUTINE_SUSPENDED;
        // A resumed value that carries a failure is rethrown before any edit is made.
        Hm0.throwIfFailure(obj);
        BooleanHolder edit = (BooleanHolder) this.receiver;
        String str = this.name;
        if (str == null) {
            edit.removeKey(SettingKeys.NAME);
        } else {
            edit.putValue(SettingKeys.NAME, str);
        }
        return ff0.INSTANCE;
    }
}
