/*
 * Growable short buffer: ensureCapacity enlarges the backing array, and build copies the first
 * size elements into a new TypeEighteen.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class ShortArrayBuilder2 extends ArrayBuffer {
  public int size;
  public short[] buffer;

  @Override
  public final int getSize() { return this.size; }

  @Override
  public final void ensureCapacity(int requiredCapacity) {
    short[] s = this.buffer;
    if (s.length < requiredCapacity) {
      int doubled = s.length * 2;
      // Takes the larger of double the length and the request: length 4 with request 5 gives 8,
      // and with request 20 gives 20.
      int next = requiredCapacity < doubled ? doubled : requiredCapacity;
      this.buffer = Arrays.copyOf(s, next);
    }
  }

  @Override
  public final Object build() {
    short[] s = this.buffer;
    int n = this.size;
    short[] arr = Arrays.copyOf(s, n);
    Intrinsics.checkNotNullExpressionValue(arr, "copyOf(...)");
    return new TypeEighteen(arr);
  }

}
