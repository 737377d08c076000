/*
 * Holds one composable lambda, built once at class load, that wraps SingletonContent.INSTANCE for
 * reuse.
 */
package app.core;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class LambdaSingletons {
    public static final ComposableLambda composableInstance = ComposableLambdaKt.composableLambdaInstance(2024175010, false, SingletonContent.INSTANCE);
}
