/*
 * Routes Firebase callbacks into static FirebaseMessaging methods. A new token goes to d. A task
 * success goes to a when kind is 1, and to j, with the result cast to CloudMessage, for every
 * other kind.
 */
package app.ui;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseCallback implements FirebaseInstanceIdInternal.NewTokenListener, OnSuccessListener {
   public final int kind;
   public final FirebaseMessaging messaging;

   public FirebaseCallback(FirebaseMessaging messaging, int kind) {
      this.kind = kind;
      this.messaging = messaging;
   }

   @Override
   public void onNewToken(String token) {
      FirebaseMessaging.d(this.messaging, token);
   }

   @Override
   public void onSuccess(Object result) {
      switch(this.kind) {
      case 1:
         FirebaseMessaging.a(this.messaging, (Void)result);
         break;
      default:
         FirebaseMessaging.j(this.messaging, (CloudMessage)result);
      }

   }
}
