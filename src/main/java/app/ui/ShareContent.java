/*
 * Share action value with a nullable text and url, equal and hashed by both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ShareContent extends UiAction {
   public final String text;
   public final String url;

   public ShareContent(String text, String url) {
      this.text = text;
      this.url = url;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else if (!(other instanceof ShareContent)) {
         result = false;
      } else {
         // url is compared only after the texts match.
         String ownText = this.text;
         ShareContent that = (ShareContent)other;
         String otherText = that.text;
         result = Intrinsics.areEqual(ownText, otherText);
         if (!result) {
            result = false;
         } else {
            result = Intrinsics.areEqual(this.url, that.url);
            if (!result) {
               result = false;
            }
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      int urlHash = 0;
      String value = this.text;
      int textHash;
      if (value == null) {
         textHash = 0;
      } else {
         textHash = value.hashCode();
      }

      value = this.url;
      if (value != null) {
         urlHash = value.hashCode();
      }

      // Null fields hash as 0: text "a" with a null url gives 97 * 31 + 0 = 3007.
      return textHash * 31 + urlHash;
   }

   @Override
   public final String toString() {
      // The text is appended directly, so a null text prints as null inside Share(text=...,
      // url=...).
      StringBuilder builder = new StringBuilder("Share(text=").append(this.text).append(", url=");
      return VectorPathUtils.appendTwoStrings(builder, this.url, ")");
   }
}
