/*
 * Serves two broadcast roles chosen by kind. Kind 0 releases a SyncTask on any broadcast. Every
 * other kind watches battery-change broadcasts and posts a task to a ReceiverController's handler
 * saying whether the device runs on battery. target is cast according to kind, so the constructor
 * must get a matching pair.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BatteryReceiver extends BroadcastReceiver {

    public final int kind;

    public final Object target;

    public BatteryReceiver(Object target, int i) {
        super();
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                ((SyncTask) target).release();
                return;
            default:
                // Broadcasts with any other action are dropped without posting anything.
                if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                    // A non-positive "plugged" value means the device runs on battery.
                    ((ReceiverController) target).handler.post(new UpdateTask(this, intent.getIntExtra("plugged", -1) <= 0, 2));
                    return;
                }
                return;
        }
    }
}
