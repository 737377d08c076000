/*
 * Zero-argument callback that forwards to target according to action: 1 calls onDismiss, while 0
 * and every other value call onAction, and each path returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class CallbackInvoker extends Lambda implements Invokable0 {
    public final int action;
    public final Callable_Target target;

    public CallbackInvoker(Callable_Target target, int action) {
        super(0);
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                target.onAction();
                return Unit.INSTANCE;
            case 1:
                target.onDismiss();
                return Unit.INSTANCE;
            // Values other than 0 and 1 fall back to onAction instead of failing.
            default:
                target.onAction();
                return Unit.INSTANCE;
        }
    }
}
