/*
 * Static bridges to the View receive-content API. A listener is wrapped in ReceiveContentWrapper
 * before registration. performReceiveContent unwraps the payload to the platform ContentInfo,
 * hands it to the view and wraps any leftover content back.
 */
package app.ui;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ReceiveContentCompat {
   /**
    * Sets the listener that handles content received by the view for the given MIME types;
    * a null listener clears it.
    */
   public static void setReceiveContentListener(View view, String[] contentMimeTypes, ReceiveCallback listener) {
      if (listener == null) {
         view.setOnReceiveContentListener(contentMimeTypes, null);
      } else {
         view.setOnReceiveContentListener(contentMimeTypes, new ReceiveContentWrapper(listener));
      }
   }
   public static ValueWrapper performReceiveContent(View view, ValueWrapper payload) {
      ContentInfo platContentInfo = payload.value.unwrap();
      Objects.requireNonNull(platContentInfo);
      ContentInfo result = view.performReceiveContent(platContentInfo);
      // Null means the view consumed all content. Getting the same object back reuses the caller's
      // wrapper instead of allocating a new one.
      if (result == null) {
         return null;
      } else {
         return result == platContentInfo ? payload : new ValueWrapper(new FabConfig(result));
      }
   }
   public static String[] getReceiveContentMimeTypes(View view) {
      return view.getReceiveContentMimeTypes();
   }
}
