/*
 * Draws a GraphicsLayer into another node's canvas, shifted so it lines up with stored source
 * coordinates set through setCoordinates. Drawing is skipped until both those and the caller's
 * coordinates exist.
 */
package app.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Density

internal class LayerDrawer(
    private val graphicsLayer: GraphicsLayer,
    private val onDraw: DrawScope.() -> Unit,
) : CanvasDrawer {
    private val coordinatesState = mutableStateOf<LayoutCoordinates?>(null)
    private var layerCache: MutableLayerScope? = null

    fun setCoordinates(coordinates: LayoutCoordinates?) {
        coordinatesState.value = coordinates
    }

    override val isVisible: Boolean = true

    override fun draw(
        scope: DrawScope,
        density: Density,
        coordinates: LayoutCoordinates?,
        drawBlock: (DrawScope.() -> Unit)?,
    ) {
        val from = coordinates ?: return
        val to = coordinatesState.value ?: return
        with(scope.drawContext) {
            val savedSize = size
            canvas.save()
            try {
                if (drawBlock != null) {
                    // One MutableLayerScope is reused, reset before each recording.
                    val recorder = layerCache?.also { it.reset() } ?: MutableLayerScope().also { layerCache = it }
                    recorder.drawLayer(transform, density, drawBlock)
                }
                // If localPositionOf throws, window positions are subtracted instead: from at
                // (100,40) and to at (20,10) give (80,30), so the canvas shifts by (-80,-30).
                val relative = try {
                    to.localPositionOf(from)
                } catch (e: Exception) {
                    from.positionInWindow() - to.positionInWindow()
                }
                transform.translate(-relative.x, -relative.y)
                scope.drawLayer(graphicsLayer)
            } finally {
                // In finally, so restoreDrawContext gets the saved size even when a step above
                // throws.
                restoreDrawContext(this, savedSize)
            }
        }
    }
}
