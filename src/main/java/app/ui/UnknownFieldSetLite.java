/*
 * Keeps protobuf fields a message did not recognise as parallel arrays of tags and values, where
 * each tag packs the field number above three wire-type bits. Values are Long for varint and
 * fixed64, Integer for fixed32, ByteString for length-delimited, and a nested UnknownFieldSetLite
 * for groups. addField appends to a mutable set, getSerializedSize walks the fields to compute and
 * cache the encoded length, and writeTo emits them through the writer. equals and hashCode look
 * only at the first count entries. DEFAULT_INSTANCE is empty and immutable.
 */
package app.ui;

import java.util.Arrays;

public final class UnknownFieldSetLite {

   public static final UnknownFieldSetLite DEFAULT_INSTANCE;
   public int count;
   public int[] tags;
   public Object[] values;
   public boolean mutable;
   /**
    * -1 marks the size as not yet computed; getSerializedSize stores its result here.
    */
   public int memoizedSize = -1;

   public UnknownFieldSetLite(int count, int[] tags, Object[] objects, boolean mutable) {
      this.count = count;
      this.tags = tags;
      this.values = objects;
      this.mutable = mutable;
   }

   public static UnknownFieldSetLite newInstance() {
      // A new mutable set starts with room for 8 fields.
      return new UnknownFieldSetLite(0, new int[8], new Object[8], true);
   }

   static {
      // Zero-length arrays with mutable false, so addField on the default instance throws
      // UnsupportedOperationException.
      UnknownFieldSetLite _instance = new UnknownFieldSetLite(0, new int[0], new Object[0], false);
      DEFAULT_INSTANCE = _instance;
   }

   public final void ensureCapacity(int capacity) {
      if (capacity > this.tags.length) {
         int newCapacity = this.count;
         // Growth is one and a half times count, with a floor of 8. With count 10, a request for
         // 11 grows to 15, while a request for 20 keeps 20.
         int delta = (newCapacity / 2) + newCapacity;
         if (delta >= capacity) {
            capacity = delta;
         }

         if (capacity < 8) {
            capacity = 8;
         }

         tags = Arrays.copyOf(this.tags, capacity);
         this.values = Arrays.copyOf(this.values, capacity);
      }
   }

   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      }

      int n = 0;

      for (int i = 0; i < this.count; ++i) {
         int tagValue = this.tags[i];
         // Example: tag 26 is field number 3 with wire type 2, length-delimited.
         int tag = tagValue >>> 3;
         int wireType = tagValue & 7;
         int fieldSize;
         if (wireType != 0) {
            if (wireType != 1) {
               if (wireType != 2) {
                  if (wireType == 3) {
                     // a group is framed by a start and an end tag
                     int groupTags = CodedOutputStream.computeTagSize(tag) * 2;
                     // A group counts its nested set's size, computed recursively, plus the start
                     // and end tags.
                     n = ((UnknownFieldSetLite) this.values[i]).getSerializedSize() + groupTags + n;
                     continue;
                  }

                  if (wireType != 5) {
                     // Wire types 4, 6 and 7 are rejected here with IllegalStateException; writeTo
                     // rejects the same cases with RuntimeException.
                     throw new IllegalStateException(ProtoMessages.invalidWireType());
                  }

                  ((Integer) this.values[i]).getClass();
                  // Fixed32 and fixed64 sizes depend only on the field number, so the value is
                  // only cast, not measured.
                  fieldSize = CodedOutputStream.computeFixed32Size(tag);
               } else {
                  fieldSize = CodedOutputStream.computeBytesSize(tag, (ByteString) this.values[i]);
               }
            } else {
               ((Long) this.values[i]).getClass();
               fieldSize = CodedOutputStream.computeFixed64Size(tag);
            }
         } else {
            fieldSize = CodedOutputStream.computeUInt64Size(tag, (Long) this.values[i]);
         }

         n = fieldSize + n;
      }

      this.memoizedSize = n;
      return n;
   }

   public final void addField(int field, Object value) {
      if (mutable) {
         // Capacity for count + 1 is ensured before the write at index count.
         ensureCapacity(count + 1);
         tags[count] = field;
         values[count] = value;
         ++this.count;
      } else {
         throw new UnsupportedOperationException();
      }
   }

   public final void writeTo(FabConfig writer) {
      if (this.count == 0) {
         return;
      } else {
         writer.getClass();

         for (int i = 0; i < this.count; ++i) {
            int tag = this.tags[i];
            Object object = this.values[i];
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType != 0) {
               if (wireType != 1) {
                  if (wireType != 2) {
                     if (wireType != 3) {
                        if (wireType != 5) {
                           throw new RuntimeException(ProtoMessages.invalidWireType());
                        }

                        writer.writeFixed32(fieldNumber, (Integer) object);
                     } else {
                        // group: start tag, nested fields, end tag
                        CodedOutputStream output = (CodedOutputStream) writer.target;
                        // Wire type 3 goes before the nested fields and 4 after them, both written
                        // directly on the writer's CodedOutputStream target.
                        output.writeTag(fieldNumber, 3);
                        ((UnknownFieldSetLite) object).writeTo(writer);
                        output.writeTag(fieldNumber, 4);
                     }
                  } else {
                     writer.writeBytes(fieldNumber, (ByteString) object);
                  }
               } else {
                  writer.writeFixed64(fieldNumber, (Long) object);
               }
            } else {
               writer.writeUInt64(fieldNumber, (Long) object);
            }
         }
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other == null) {
            return false;
         } else if (!(other instanceof UnknownFieldSetLite)) {
            return false;
         } else {
            UnknownFieldSetLite unknownFieldSetLite = (UnknownFieldSetLite) other;
            // Only the first count entries are compared, so spare capacity never affects equality;
            // values use equals, so nested groups compare recursively.
            if (this.count == unknownFieldSetLite.count) {
               int[] ownTags = this.tags;
               int[] otherTags = unknownFieldSetLite.tags;
               int i = 0;

               for (int tagCount = this.count; i < tagCount; ++i) {
                  if (ownTags[i] != otherTags[i]) {
                     return false;
                  }
               }

               Object[] ownValues = this.values;
               Object[] otherValues = unknownFieldSetLite.values;
               int j = 0;
               int valueCount = this.count;

               for (; j < valueCount; ++j) {
                  if (!ownValues[j].equals(otherValues[j])) {
                     return false;
                  }
               }

               return true;
            } else {
               return false;
            }
         }
      }
   }

   @Override
   public final int hashCode() {
      int hash = 17;
      // prefix folds in count from seed 17, then tag and value hashes are each folded from their
      // own seed 17. An empty set gives prefix 16337, inner (16337 + 17) * 31 = 506974, and result
      // 506974 + 17 = 506991.
      int prefix = (527 + this.count) * 31;
      int[] tagArray = this.tags;
      int count = this.count;

      int i;
      for (i = 0; i < count; ++i) {
         hash = (hash * 31) + tagArray[i];
      }

      int innerHash = (prefix + hash) * 31;
      Object[] valueArray = this.values;
      int count1 = this.count;
      hash = 17;

      for (i = 0; i < count1; ++i) {
         hash = (hash * 31) + valueArray[i].hashCode();
      }

      hash = innerHash + hash;
      return hash;
   }
}
