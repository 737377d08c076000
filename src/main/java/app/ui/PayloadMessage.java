/*
 * A data holder for a payload's bytes, MIME type, item list and label, with an offset and size
 * limit that the short constructor sets to -1. tag is the only field that can change after
 * construction.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class PayloadMessage {
   public final String label;
   public final List items;
   public final int sizeLimit;
   public final int offset;
   public Object tag;
   public final byte[] data;
   public final String mimeType;

   public PayloadMessage(byte[] data, String mimeType, ArrayList items, String label) {
      this(data, mimeType, items, label, -1, -1);
   }

   public PayloadMessage(byte[] data, String mimeType, ArrayList items, String label, int offset, int sizeLimit) {
      this.data = data;
      if (data != null) {
         int length = data.length;
      }

      this.mimeType = mimeType;
      this.items = items;
      this.label = label;
      this.sizeLimit = sizeLimit;
      this.offset = offset;
   }
}
