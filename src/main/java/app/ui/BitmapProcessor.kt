/*
 * Runs one BitmapPass with the owner as host, state and run context, result code 0, and a flag for
 * whether a bitmap was supplied.
 */
package app.ui

import android.graphics.Bitmap

internal class BitmapProcessor(
    private val owner: LoaderContext,
    private val valueBox: ValueBox,
    private val options: TransformOptions,
    private val target: TargetView,
    private val bitmap: Bitmap?,
) {
    suspend fun run(): Unit = BitmapPass(
        host = owner,
        values = valueBox.values,
        resultCode = 0,
        state = owner,
        params = options,
        target = target,
        hasBitmap = bitmap != null,
    ).run(owner)
}
