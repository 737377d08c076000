package app.core;

import android.net.Uri;

import androidx.compose.runtime.MutableState;

public final class AvatarPickCallback implements ResultCallback {
   public final int mode;
   public final AvatarPicker picker;

   public AvatarPickCallback(AvatarPicker picker, int mode) {
      this.mode = mode;
      this.picker = picker;
   }

   @Override
   public final void onResult(Object result) {
      switch (this.mode) {
         case 0: {
            // Picked image URI
            Uri uri = (Uri) result;
            AvatarPicker picker = this.picker;
            if (uri != null) {
               picker.handlePickedImage(uri, false);
            }

            return;
         }
         case 1: {
            // Camera capture finished; the image is at the pending camera URI
            boolean captured = (Boolean) result;
            AvatarPicker picker = this.picker;
            if (captured) {
               Uri uri = picker.getPendingCameraUri();
               if (uri != null) {
                  picker.handlePickedImage(uri, true);
               }
            }

            return;
         }
         default: {
            // Camera permission result
            boolean granted = (Boolean) result;
            AvatarPicker picker = this.picker;
            if (granted) {
               picker.launchCamera();
            } else {
               String errorMessage = Localizer.text("profile_avatar_camera_denied", "\u041d\u0435\u0442 \u0434\u043e\u0441\u0442\u0443\u043f\u0430 \u043a \u043a\u0430\u043c\u0435\u0440\u0435. \u0420\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u0435 \u0435\u0433\u043e \u0432 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445");
               GestureHelper errorState = picker.errorState;
               ((MutableState) errorState.message).setValue(errorMessage);
               ((MutableState) errorState.visible).setValue(Boolean.TRUE);
            }

            return;
         }
      }
   }
}
