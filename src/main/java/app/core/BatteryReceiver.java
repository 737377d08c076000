/*
 * Broadcast receiver whose kind picks its role. Kind 0 asks its ReloadTarget to reload on any
 * broadcast it gets. Every other kind reacts only to battery-change broadcasts for a BatteryHost.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BatteryReceiver extends BroadcastReceiver {
   public final int kind;
   public final Object target;

   @Override
   public final void onReceive(Context context, Intent intent) {
      switch (this.kind) {
         case 0:
            ((ReloadTarget)this.target).reload();
            return;
         default:
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
               // A missing plugged extra yields -1, so it counts as unplugged just as 0 does; the
               // update then runs later on the host's handler.
               boolean unplugged = intent.getIntExtra("plugged", -1) <= 0;
               ((BatteryHost)this.target).handler.post(new BatteryUpdateTask(this, unplugged, 2));
            }

            return;
      }
   }

   public BatteryReceiver(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
}
