/*
 * Custom Java serialization for a set-valued multimap held in a FrozenHashMap. writeObject records
 * the comparator taken from keySet (or null), the key count, and for each key its value count and
 * values. readObject reads that same sequence back, rejects bad counts and repeated values, and
 * rebuilds each value set, sorted when a comparator was written. It then installs the map, the
 * total value count and an empty set into fields through reflection. The two methods must keep the
 * same order of writes and reads.
 */
package app.ui;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

public class SerializableMultimap extends SerializedWrapper {
   private static final long serialVersionUID = 0L;
   /**
    * Transient, so default serialization skips it; only its comparator, when it is a
    * SortedFrozenSet, goes into the stream.
    */
   public final transient FrozenSet keySet;

   /**
    * Starts with the empty hashed set, so a newly built instance writes a null comparator.
    */
   public SerializableMultimap(FrozenHashMap multimap, int keyCount) {
      super(multimap);
      FrozenSet emptySet = HashedFrozenSet.EMPTY;
      this.keySet = emptySet;
   }

   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      stream.defaultReadObject();
      Comparator keyComparator = (Comparator) stream.readObject();
      int distinctKeys = stream.readInt();
      // A negative key count is rejected; zero is accepted and yields an empty map.
      if (distinctKeys < 0) {
         throw new InvalidObjectException(new StringBuilder(29).append("Invalid key count ").append(distinctKeys).toString());
      } else {
         FrozenMapBuilder builder = new FrozenMapBuilder(4);
         int entries = 0;

         for (int i = 0; i < distinctKeys; i++) {
            Object key = stream.readObject();
            int valueCount = stream.readInt();
            // Every key needs at least one value; a count of zero or less is rejected.
            if (valueCount <= 0) {
               throw new InvalidObjectException(new StringBuilder(31).append("Invalid value count ").append(valueCount).toString());
            }

            // The comparator read from the stream orders each key's values; without one, the
            // values go into an unordered set builder.
            FrozenSetBuilder valuesBuilder = (FrozenSetBuilder) (keyComparator == null ? new FrozenSetBuilder() : new SortedFrozenSetBuilder(keyComparator));

            for (int j = 0; j < valueCount; j++) {
               Object value = stream.readObject();
               valuesBuilder.add(value);
            }

            AbstractCollection values = valuesBuilder.build();
            // Sets drop duplicates, so a smaller result means repeated values. For example, three
            // values with two equal build a set of size 2 and fail here.
            if (values.size() != valueCount) {
               String str = String.valueOf(key);
               throw new InvalidObjectException(
                  new StringBuilder(str.length() + 40).append("Duplicate key-value pairs exist for key ").append(str).toString()
               );
            }

            builder.put(key, values);
            // Running total of values across all keys, stored later as the size: keys with 2 and 3
            // values give 5.
            entries += valueCount;
         }

         FrozenHashMap multimap;
         // If the map builder rejects the entries, its IllegalArgumentException is rethrown as
         // InvalidObjectException with the original as its cause.
         try {
            multimap = builder.build();
         } catch (IllegalArgumentException e) {
            throw (InvalidObjectException)new InvalidObjectException(e.getMessage()).initCause(e);
         }

         // getClass() throws NullPointerException if the setter is missing, before any reflective
         // write.
         FieldSetter mapField = MultimapFieldSetters.mapField;
         mapField.getClass();

         try {
            ((Field)mapField.field).set(this, multimap);
         } catch (IllegalAccessException e) {
            throw new AssertionError(e);
         }

         FieldSetter sizeField = MultimapFieldSetters.sizeField;
         sizeField.getClass();

         try {
            ((Field)sizeField.field).set(this, entries);
         } catch (IllegalAccessException e) {
            throw new AssertionError(e);
         }

         // The empty set installed here is sorted by the comparator that was read, or is the
         // hashed empty set when none was.
         FieldSetter keySetField = SetMultimapFieldSetters.EMPTY_SET;
         Object keys = keyComparator == null ? HashedFrozenSet.EMPTY : SortedFrozenSet.emptyOf(keyComparator);
         keySetField.getClass();

         try {
            ((Field)keySetField.field).set(this, keys);
         } catch (IllegalAccessException e) {
            throw new AssertionError(e);
         }
      }
   }

   private void writeObject(ObjectOutputStream stream) throws IOException {
      stream.defaultWriteObject();
      FrozenSet emptySet = this.keySet;
      // Only a SortedFrozenSet contributes a comparator; null tells readObject to use unordered
      // value sets.
      stream.writeObject(emptySet instanceof SortedFrozenSet ? ((SortedFrozenSet)emptySet).comparator : null);
      FrozenMap map = this.delegate;
      // The map's size is written as the key count that readObject reads first.
      stream.writeInt(((FrozenHashMap)map).size);

      for (Object item : ((Map)map).entrySet()) {
         Map.Entry entry = (Map.Entry)item;
         stream.writeObject(entry.getKey());
         stream.writeInt(((Collection)entry.getValue()).size());

         for (Object v : (Collection)entry.getValue()) {
            stream.writeObject(v);
         }
      }
   }
}
