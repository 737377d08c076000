/*
 * Holds a context, a callback, a BatteryReceiver and a Handler for one scan task, with flags
 * tracking registration and pause state.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;

public final class ReceiverController {
    public final Context context;
    public final Runnable callback;
    public final BatteryReceiver receiver;
    public final Handler handler;
    public boolean receiverRegistered = false;
    public boolean paused = false;

    public ReceiverController(Context context, ScanActivityTask scanActivityTask) {
        this.context = context;
        this.callback = scanActivityTask;
        this.receiver = new BatteryReceiver(this, 1);
        this.handler = new Handler();
    }

    /**
     * Passing null removes every pending callback and message on the handler. The flag guard
     * avoids calling unregisterReceiver on a receiver that isn't registered, which Android rejects
     * with IllegalArgumentException.
     */
    public final void unregister() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.receiverRegistered) {
            this.context.unregisterReceiver(this.receiver);
            this.receiverRegistered = false;
        }
    }
}
