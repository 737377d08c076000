/*
 * Holder for a text that must not be null, checked at construction, together with an int size and
 * an enabled flag.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class LabeledText {
   public final boolean enabled;
   public final int size;
   public final String text;

   public LabeledText(String text, int size, boolean enabled) {
      Intrinsics.checkNotNullParameter(text, "text");
      this.text = text;
      this.size = size;
      this.enabled = enabled;
   }
}
