/*
 * Bound two-argument function over a SchemaState receiver that tests element p2 of a
 * SerialDescriptor. It yields true only when that element is not optional and its own descriptor's
 * c() returns true. The answer is also stored in the receiver's lastResult before it is returned.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class OptionalElementCheck extends ReceiverReference implements ComposableFunction {
   public OptionalElementCheck(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      super(arity, receiver, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object first, Object second) {
      SerialDescriptor p1 = (SerialDescriptor)first;
      int p2 = ((Number)second).intValue();
      Intrinsics.checkNotNullParameter(p1, "");
      SchemaState state = (SchemaState)this.receiver;
      boolean result;
      if (!p1.isElementOptional(p2) && p1.getElementDescriptor(p2).c()) {
         result = true;
      } else {
         result = false;
      }

      state.lastResult = result;
      return result;
   }
}
