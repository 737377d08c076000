/*
 * Routes activity results from the avatar flows back into a SettingsFragment, with the mode fixed
 * at construction choosing the handling. Mode 0 takes a picked image Uri, mode 1 takes a
 * camera-capture success flag and then reads the Uri the fragment holds, and any other mode takes
 * a camera-permission grant. Results end in uploadAvatar or launchCamera on the fragment, and a
 * refused permission shows an error through the fragment's avatar state.
 */
package app.core;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.ui.ConfigStore;
import app.ui.SettingsFragment;

public final class AvatarPickCallback<O> implements ActivityResultCallback<O> {
   public final int mode;
   public final SettingsFragment picker;

   public AvatarPickCallback(SettingsFragment picker, int mode) {
      this.mode = mode;
      this.picker = picker;
   }

   @Override
   public final void onActivityResult(O result) {
      switch (this.mode) {
         case 0: {
            // Picked image URI
            Uri uri = (Uri) result;
            SettingsFragment picker = this.picker;
            if (uri != null) {
               // The second argument is false for a gallery pick and true for a camera capture.
               picker.uploadAvatar(uri, false);
            }

            return;
         }
         case 1: {
            // Camera capture finished; the image is at the pending camera URI
            boolean captured = (Boolean) result;
            SettingsFragment picker = this.picker;
            if (captured) {
               Uri uri = picker.getAvatarUri();
               // A capture with no Uri held by the fragment uploads nothing.
               if (uri != null) {
                  picker.uploadAvatar(uri, true);
               }
            }

            return;
         }
         default: {
            // Camera permission result
            boolean granted = (Boolean) result;
            SettingsFragment picker = this.picker;
            if (granted) {
               picker.launchCamera();
            } else {
               // The message is looked up in ConfigStore under this key, and the built-in text is
               // the default when the key is absent.
               String errorMessage = ConfigStore.getConfigValue("profile_avatar_camera_denied", "\u041d\u0435\u0442 \u0434\u043e\u0441\u0442\u0443\u043f\u0430 \u043a \u043a\u0430\u043c\u0435\u0440\u0435. \u0420\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u0435 \u0435\u0433\u043e \u0432 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445");
               picker.getAvatarState().showError(errorMessage, true);
            }

            return;
         }
      }
   }
}
