/*
 * Wraps a map of String keys to values, compares and hashes by that map, and iterates by copying
 * each entry into a new Pair2.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ConfigParameters implements Iterable, IteratorMarker {
   /**
    * Shared instance over an empty map; its iterator yields nothing.
    */
   public static final ConfigParameters EMPTY = new ConfigParameters(kotlin.collections.MapsKt.emptyMap());
   public final Map entries;

   public ConfigParameters(Map entries) {
      this.entries = entries;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else if (other instanceof ConfigParameters && Intrinsics.areEqual((this.entries), ((ConfigParameters)other).entries)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.entries.hashCode();
   }

   @Override
   public final Iterator iterator() {
      Map entries = this.entries;
      // The entries are copied into a list sized to the map, so the returned iterator walks a
      // snapshot and its remove affects only the copy.
      ArrayList list = new ArrayList(entries.size());

      for (Map.Entry entry : (Set<Map.Entry>)entries.entrySet()) {
         // Keys must be Strings or this cast throws ClassCastException; each value passes through
         // BooleanHashCombiner.checkValue before it is paired.
         String key = (String)entry.getKey();
         BooleanHashCombiner.checkValue(entry.getValue());
         Pair2 pair = new Pair2(key, entry.getValue());
         list.add(pair);
      }

      return list.iterator();
   }

   @Override
   public final String toString() {
      return "Parameters(entries=" + this.entries + ")";
   }
}
