/*
 * Supplies a java.util.Random taken from an ObjectPool built with 5, and fails with a null-check
 * error instead of returning null.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class RandomProvider extends RandomBase {
    public final ObjectPool useRandom = new ObjectPool(5);

    @Override // app.ui.RandomBase
    public final Random getRandom() {
        Object random = this.useRandom.get();
        Intrinsics.checkNotNullExpressionValue(random, "get(...)");
        return (Random) random;
    }
}
