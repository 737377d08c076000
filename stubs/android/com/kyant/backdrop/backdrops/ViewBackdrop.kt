/*
 * Stand-in for rememberViewBackdrop, which later releases of the backdrop library have and 1.0.0,
 * the release served here, lacks: a backdrop that draws an Android View.
 */
package com.kyant.backdrop.backdrops

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import com.kyant.backdrop.Backdrop

/** A backdrop that draws [view] as it is now. */
@Composable
fun rememberViewBackdrop(view: View): Backdrop = rememberCanvasBackdrop {
    drawIntoCanvas { canvas -> view.draw(canvas.nativeCanvas) }
}
