package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

/**
 * Helper class for {@code CompoundButton} operations.
 */
public abstract class CompoundButtonHelper {

   /**
    * Get button drawable.
    */
   public static Drawable getCompoundButtonDrawable(CompoundButton compoundButton) {
      // Returns null when the button has no drawable set.
      return compoundButton.getButtonDrawable();
   }
}
