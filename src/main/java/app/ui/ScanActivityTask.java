/*
 * Runnable bound to a ScanCaptureManager whose actionId picks the work. Id 0 finishes the host
 * activity. Any other id sets a result carrying a TIMEOUT extra and then calls the manager's
 * onDestroy.
 */
package app.ui;

import android.content.Intent;

public final class ScanActivityTask implements Runnable {

    public final int actionId;
    public final ScanCaptureManager host;

    public ScanActivityTask(ScanCaptureManager host, int i) {
        this.actionId = i;
        this.host = host;
    }

    public final void run() {
        switch (this.actionId) {
            case 0:
                this.host.activity.finish();
                return;
            default:
                ScanCaptureManager manager = this.host;
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("TIMEOUT", true);
                // Result code 0 is Activity.RESULT_CANCELED, so the caller receives a cancelled
                // result with TIMEOUT set to true.
                manager.activity.setResult(0, intent);
                manager.onDestroy();
                return;
        }
    }
}
