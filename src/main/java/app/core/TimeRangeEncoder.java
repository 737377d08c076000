/*
 * Firebase ObjectEncoder singleton that writes a TimeRange as two long fields: startMs with tag 1
 * and endMs with tag 2. The field descriptors are built once in the static initializer, and encode
 * only reads the value it is given.
 */
package app.core;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class TimeRangeEncoder implements ObjectEncoder {
   public static final TimeRangeEncoder INSTANCE = new TimeRangeEncoder();
   public static final FieldDescriptor START_MS_DESCRIPTOR;
   public static final FieldDescriptor END_MS_DESCRIPTOR;

   @Override
   public final void encode(Object object, Object encoderContext) throws IOException {
      TimeRange value = (TimeRange)object;
      ObjectEncoderContext ctx = (ObjectEncoderContext)encoderContext;
      long startMs = value.startMs;
      ctx.add(START_MS_DESCRIPTOR, startMs);
      ctx.add(END_MS_DESCRIPTOR, value.endMs);
   }

   static {
      // Each descriptor pairs a field name with a numeric tag, and encoded output is written using
      // both.
      START_MS_DESCRIPTOR = FieldDescriptors.withTag(1, FieldDescriptor.builder("startMs"));
      END_MS_DESCRIPTOR = FieldDescriptors.withTag(2, FieldDescriptor.builder("endMs"));
   }
}
