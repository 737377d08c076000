/*
 * Captures every argument of an ImageContent.render call so the composable can be run again later
 * with the same inputs. The two-argument invoke unboxes the Composer and the int and forwards them
 * to the typed overload. The int given at call time is ignored. Instead, the stored changed flags
 * are reused with their lowest bit set and passed through updateChangedFlags before render is
 * called.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.layout.ContentScale;

public final class ImageContentLambda extends Lambda implements Function2 {
    public final Alignment alignment;
    public final float alpha;
    public final boolean clipToBounds;
    public final ColorFilter colorFilter;
    public final ContentScale contentScale;
    public final Modifier modifier;
    public final int changed;
    public final ImagePainter painter;

    public ImageContentLambda(Modifier modifier, ImagePainter painter, Alignment alignment, ContentScale contentScale, float alpha, ColorFilter colorFilter, boolean clipToBounds, int changed) {
        super(2);
        this.modifier = modifier;
        this.painter = painter;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.alpha = alpha;
        this.colorFilter = colorFilter;
        this.clipToBounds = clipToBounds;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The incoming i plays no part; only this.changed, with bit 1 ORed in, reaches render.
        ImageContent.render(this.modifier, this.painter, this.alignment, this.contentScale, this.alpha, this.colorFilter, this.clipToBounds, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
