/*
 * Activity-result callback for PaymentActivity that routes by switchId. With 0 the result is
 * treated as an ActivityResult for the store file picker; with any other value it is treated as a
 * Boolean for the push permission request. A result of the wrong type for the chosen branch throws
 * ClassCastException.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import ru.telviren.android.activity.PaymentActivity;

public final class PaymentCallback implements ActivityResultCallback<Object> {
    public final int switchId;
    public final PaymentActivity activity;

    public PaymentCallback(PaymentActivity paymentActivity, int switchId) {
        this.switchId = switchId;
        this.activity = paymentActivity;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.switchId) {
            case 0:
                PaymentActivity.handleStoreFilePickerResult(this.activity, (ActivityResult) result);
                return;
            default:
                PaymentActivity.handlePushPermissionResult(this.activity, ((Boolean) result).booleanValue());
                return;
        }
    }
}
