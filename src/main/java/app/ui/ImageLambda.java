/*
 * Captures every argument of one ImageContent.render call so Compose can run that call again when
 * its scope is recomposed. invoke takes the Composer from its first argument and rebuilds both
 * changed-flag words from the stored ones. It then passes the saved cache key, modifier,
 * callbacks, alignment, scaling, alpha, color filter, filter quality and clip flag back to render
 * unchanged.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.layout.ContentScale;

public final class ImageLambda extends Lambda implements Function2 {

    /**
     * Typed CacheKey; it is forwarded to render as the first argument.
     */
    public final CacheKey painter;

    public final Modifier modifier;

    public final Function1 onLoading;

    public final Function1 onSuccess;

    public final Alignment alignment;

    public final ContentScale contentScale;

    public final float alpha;

    public final ColorFilter colorFilter;

    public final int filterQuality;

    public final boolean clipEnabled;

    public final int changedFlags;

    public final int changedFlags2;

    public ImageLambda(CacheKey cacheKey, Modifier modifier, Function1 onLoading, Function1 onSuccess, Alignment alignment, ContentScale contentScale, float alpha, ColorFilter colorFilter, int filterQuality, boolean clipEnabled, int changed, int changed2) {
        super(2);
        this.painter = cacheKey;
        this.modifier = modifier;
        this.onLoading = onLoading;
        this.onSuccess = onSuccess;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.alpha = alpha;
        this.colorFilter = colorFilter;
        this.filterQuality = filterQuality;
        this.clipEnabled = clipEnabled;
        this.changedFlags = changed;
        this.changedFlags2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Number) changed).intValue();
        // OR-ing 1 sets the lowest bit of the first flag word, which the Compose runtime reads as
        // a forced recomposition. The second word is only passed through updateChangedFlags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        CacheKey cacheKey = this.painter;
        Modifier modifier = this.modifier;
        Function1 onLoading = this.onLoading;
        Function1 onSuccess = this.onSuccess;
        Alignment alignment = this.alignment;
        ContentScale contentScale = this.contentScale;
        float alpha = this.alpha;
        ColorFilter colorFilter = this.colorFilter;
        int filterQuality = this.filterQuality;
        boolean clipEnabled = this.clipEnabled;
        // Arguments keep the order in which they were captured, with the Composer and both flag
        // words appended last.
        ImageContent.render(cacheKey, modifier, onLoading, onSuccess, alignment, contentScale, alpha, colorFilter, filterQuality, clipEnabled, composer, updatedFlags, updatedFlags2);
        return Unit.INSTANCE;
    }
}
