/*
 * Serializes char arrays for a kotlinx.serialization ArraySerializer base, with CharAdapter as the
 * element serializer of the shared INSTANCE. For decoding, toBuilder wraps an existing array in a
 * growable CharArrayBuffer and readElement appends each decoded char at the buffer's length. For
 * encoding, writeContent writes the first size chars, each preceded by its element index.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;

public final class CharArraySerializer extends ArraySerializer {
   public CharArraySerializer(KSerializer element) {
      super(element);
   }

   /**
    * Single shared serializer whose elements go through CharAdapter.INSTANCE.
    */
   public static final CharArraySerializer INSTANCE = new CharArraySerializer(CharAdapter.INSTANCE);

   @Override
   public final int collectionSize(Object collection) {
      char[] chars = (char[]) collection;
      Intrinsics.checkNotNullParameter(chars, "<this>");
      return chars.length;
   }

   @Override
   public final Object toBuilder(Object collection) {
      char[] chars = (char[]) collection;
      Intrinsics.checkNotNullParameter(chars, "<this>");
      // The buffer starts from the given array itself and its full length, so later reads append
      // after the existing chars; capacity 10 is then requested before any element arrives.
      CharArrayBuffer builder = new CharArrayBuffer();
      builder.buffer = chars;
      builder.length = chars.length;
      builder.ensureCapacity(10);
      return builder;
   }

   @Override
   public final Object empty() {
      return new char[0];
   }

   @Override
   public final void readElement(CompositeDecoder decoder, int index, Object builder, boolean checkIndex) {
      CharArrayBuffer builder2 = (CharArrayBuffer) builder;
      Intrinsics.checkNotNullParameter(builder2, "builder");
      char value = decoder.decodeCharElement(this.descriptor, index);
      // Capacity is ensured before the write at position length. The post-increment stores at the
      // old length: length 3 writes index 3 and leaves length 4.
      ArrayBuffer.ensureCapacityDefault(builder2);
      char[] buffer = builder2.buffer;
      int length = builder2.length;
      builder2.length = length + 1;
      buffer[length] = value;
   }

   @Override
   public final void writeContent(ElementEncoder encoder, Object content, int size) {
         char[] chars = (char[]) content;
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(chars, "content");

         // Only the first size chars are encoded, so size must not exceed chars.length.
         for (int i = 0; i < size; ++i) {
            char element = chars[i];
            SerialDescriptor2 desc = this.descriptor;
            Intrinsics.checkNotNullParameter(desc, "descriptor");
            encoder.encodeElement(desc, i);
            encoder.encodeChar(element);
         }
   }
}
