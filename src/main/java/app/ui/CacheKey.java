/*
 * Acts as an equality key built from a payload and a config. When both payloads are LoaderContext
 * instances they are compared field by field, and hashCode folds those same fields together with a
 * multiplier of 31.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.ColorSpace;

import java.util.Arrays;

public final class CacheKey {
   public final Object payload;
   /**
    * Carried along but ignored by equals and hashCode, so keys that differ only in state are
    * equal.
    */
   public final KeyFactory state;
   public final ValueBox config;

   public CacheKey(Object payload, KeyFactory state, ValueBox config) {
      this.payload = payload;
      this.state = state;
      this.config = config;
   }

   @Override
   public boolean equals(Object other) {
      boolean equals;
      if (this == other) {
         equals = true;
      } else {
         if (other instanceof CacheKey) {
            CacheKey that = (CacheKey)other;
            Object otherPayload = that.payload;
            boolean samePayload;
            // Identical references, including both null, match without inspecting any fields.
            if (this.payload == otherPayload) {
               samePayload = true;
            } else if (this.payload instanceof LoaderContext && otherPayload instanceof LoaderContext) {
               LoaderContext mine = (LoaderContext)this.payload;
               LoaderContext theirs = (LoaderContext)otherPayload;
               if (Intrinsics.areEqual(mine.context, theirs.context) && Intrinsics.areEqual(mine.source, theirs.source) && Intrinsics.areEqual(mine.keyEnd, theirs.keyEnd) && Intrinsics.areEqual(mine.keyStart, theirs.keyStart) && Intrinsics.areEqual(mine.tag, theirs.tag) && mine.mode == theirs.mode && Intrinsics.areEqual(mine.colorSpace, theirs.colorSpace) && Intrinsics.areEqual(mine.list, theirs.list) && Intrinsics.areEqual(mine.matrix, theirs.matrix) && mine.flagA == theirs.flagA && mine.flagB == theirs.flagB && mine.flagC == theirs.flagC && mine.flagD == theirs.flagD && mine.config == theirs.config && mine.policy == theirs.policy && mine.scope == theirs.scope && Intrinsics.areEqual(mine.marker, theirs.marker) && mine.enabled == theirs.enabled && mine.index == theirs.index && Intrinsics.areEqual(mine.detail, theirs.detail)) {
                  samePayload = true;
               } else {
                  samePayload = false;
               }
            } else {
               // Other payload types, or a LoaderContext paired with another type, fall back to
               // their own equals through areEqual.
               samePayload = Intrinsics.areEqual(this.payload, that.payload);
            }

            // config must match as well; a non-CacheKey argument or any mismatch falls through to
            // the false result below.
            if (samePayload && Intrinsics.areEqual(this.config, that.config)) {
               equals = true;
               return equals;
            }
         }

         equals = false;
      }

      return equals;
   }

   @Override
   public int hashCode() {
      Object payload = this.payload;
      // A null payload that is not a LoaderContext contributes 0, so the result reduces to
      // config.hashCode().
      int result = 0;
      if (!(payload instanceof LoaderContext)) {
         if (payload != null) {
            result = payload.hashCode();
         }
      } else {
         LoaderContext loader = (LoaderContext)payload;
         // context, source, mode, config, policy, scope, marker, enabled, index and detail are
         // dereferenced unchecked and must be non-null; keyEnd, keyStart, tag and colorSpace may
         // be null and then add 0.
         int hash = loader.context.hashCode() * 31;
         hash = (loader.source.hashCode() + hash) * 31;
         ComparableHolder keyEnd = loader.keyEnd;
         hash = (hash + (keyEnd != null ? keyEnd.hashCode() : 0)) * 31;
         ComparableHolder keyStart = loader.keyStart;
         hash = (hash + (keyStart != null ? keyStart.hashCode() : 0)) * 31;
         String tag = loader.tag;
         hash = (hash + (tag != null ? tag.hashCode() : 0)) * 31;
         hash = (loader.mode.hashCode() + hash) * 31;
         ColorSpace colorSpace = loader.colorSpace;
         int colorSpaceHash = 0;
         if (colorSpace != null) {
            colorSpaceHash = colorSpace.hashCode();
         }

         hash = (hash + colorSpaceHash) * 31;
         // list is mixed in through PathShapes.mixHash and matrix through Arrays.hashCode of its
         // values, then each of the four flags through BooleanHashCombiner.
         hash = BooleanHashCombiner.combine(BooleanHashCombiner.combine(BooleanHashCombiner.combine(BooleanHashCombiner.combine((PathShapes.mixHash(loader.list, hash, 31) + Arrays.hashCode(loader.matrix.values)) * 31, 31, loader.flagA), 31, loader.flagB), 31, loader.flagC), 31, loader.flagD);
         hash = (loader.config.hashCode() + hash) * 31;
         hash = (loader.policy.hashCode() + hash) * 31;
         hash = (loader.scope.hashCode() + hash) * 31;
         hash = (loader.marker.hashCode() + hash) * 31;
         hash = (loader.enabled.hashCode() + hash) * 31;
         hash = (loader.index.hashCode() + hash) * 31;
         result = loader.detail.values.hashCode() + hash;
      }

      // config.hashCode() is called directly, so a key whose config is null throws here.
      return result * 31 + this.config.hashCode();
   }
}
