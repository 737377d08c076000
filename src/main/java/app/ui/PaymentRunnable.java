/*
 * Runnable that calls one of two static PaymentActivity routines on the captured activity. Kind 0
 * hides the loading block if loaded, and any other kind handles the first-load timeout.
 */
package app.ui;

import ru.telviren.android.activity.PaymentActivity;

public final class PaymentRunnable implements Runnable {
    public final int kind;
    public final PaymentActivity activity;

    public PaymentRunnable(PaymentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PaymentActivity.hideLoadingBlockIfLoaded(this.activity);
                break;
            default:
                PaymentActivity.handleFirstLoadTimeout(this.activity);
                break;
        }
    }
}
