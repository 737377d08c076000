package app.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Helpers for starting foreground services and registering broadcast receivers.
 */
public abstract class ReceiverCompat {

   /**
    * Starts a foreground service.
    *
    * @param context To start the service with.
    * @param service The description of the service to start.
    * @return The ComponentName of the started service.
    * @see Context#startForegroundService(Intent)
    */
   public static ComponentName startForegroundServiceCompat(Context context, Intent service) {
      // The started service must call startForeground promptly, or the system stops it.
      return context.startForegroundService(service);
   }

   /**
    * Registers a receiver. With flag 4 set and no permission given, the receiver is
    * guarded by the app's own receiver permission; otherwise only flag bit 1 is passed on.
    *
    * @return The first sticky intent found that matches {@code filter}, or {@code null}.
    */
   public static Intent registerReceiverCompat(
      Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission,
      Handler scheduler, int flags) {

      // The caller's flags are not passed on here; the permission from ContextColors guards the
      // receiver instead.
      if ((flags & 4) != 0 && broadcastPermission == null) {
         return context.registerReceiver(
            receiver, filter, ContextColors.obtainAndCheckReceiverPermission(context), scheduler);
      }
      // Used when a permission is given or flag 4 is clear.
      return context.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags & 1);
   }
}
