/*
 * Turns an image input's drawable into a bitmap, passes it through the transformation list in
 * order, and wraps the result as a new image input. The drawable's own bitmap is reused when its
 * config is in the allowed set. Otherwise the drawable is redrawn using the bitmap config, size,
 * scale and inexact-size flag from config. Sampling flag, data source and disk cache key are
 * carried over unchanged.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import kotlinx.coroutines.CoroutineScope

class BitmapTransformJob(
    private val transformer: ImageTransformer,
    private val input: ImageInput,
    private val config: ApiClient,
    private val transformations: List<Any?>,
    private val target: TargetView,
    private val context: LoaderContext,
) {
    suspend fun run(scope: CoroutineScope): ImageInput {
        val drawable = input.drawable
        var bitmap = if (drawable is BitmapDrawable) {
            val candidate = drawable.bitmap
            // A bitmap with no reported config is checked as if it were ARGB_8888.
            val config1 = candidate.config ?: Bitmap.Config.ARGB_8888
            if (!ArrayFills.contains(BitmapConfigs.allowedConfigs, config1)) {
                DrawableConverter.toBitmap(drawable, config.bitmapConfig, config.size, config.scale, config.allowInexactSize)
            } else {
                candidate
            }
        } else {
            DrawableConverter.toBitmap(drawable, config.bitmapConfig, config.size, config.scale, config.allowInexactSize)
        }
        for (transformation in transformations) {
            BooleanHashCombiner.check(transformation)
            // Each transformation works on the previous one's result.
            bitmap = (transformation as Transformation).transform(bitmap, config.size)
        }
        return ImageInput(BitmapDrawable(context.appContext.resources, bitmap), input.isSampled, input.dataSource, input.diskCacheKey)
    }
}
