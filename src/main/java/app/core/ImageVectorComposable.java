/*
 * Composable function object that captures an ImageVector, a tint and content, and renders them
 * through ImageVectorRenderer each time it is invoked.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ImageVectorComposable extends Lambda implements ComposableFunction {

    public final ImageVector vector;
    public final long tint;
    public final ComposableContent content;
    public final int changedFlags;

    public ImageVectorComposable(ImageVector vector, long tint,
                                  ComposableContent content, int changedFlags) {
        super(2);
        this.vector = vector;
        this.tint = tint;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The incoming changed argument is unboxed but not used; 1 is ORed into the captured flags
        // before updateChangedFlags, so for example 6 becomes 7.
        int nextChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        long tint = this.tint;
        ComposableContent composableContent = this.content;
        ImageVectorRenderer.render(this.vector, tint, composableContent, composer, nextChanged);
        return Unit.INSTANCE;
    }
}
