/*
 * Sizes a layout in one of two ways. Kind 0 reports the constraints' minimum size. Any other kind
 * measures the first child with free height and scales it down to fit a bounded max height.
 */
package app.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

class SizedMeasurePolicy(private val kind: Int) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult = when (kind) {
        // No child is measured in this mode.
        0 -> layout(constraints.minWidth, constraints.minHeight, placementBlock = MinSizePlacement.Instance)
        else -> {
            val child = measurables.firstOrNull()
            if (child == null) {
                layout(0, 0, placementBlock = NoChildPlacement.Instance)
            } else {
                // Freeing the height lets the child report its natural height for the fit check
                // below.
                val placeable = child.measure(
                    constraints.copy(minHeight = 0, maxHeight = Int.MAX_VALUE),
                )
                val maxH = constraints.maxHeight
                // Scale a child taller than the bounded max height down to fit it.
                val layer = if (maxH == Int.MAX_VALUE || placeable.height <= maxH || placeable.height <= 0) {
                    1.0f
                } else {
                    // For maxH 300 and a child 600 high, layer is 0.5 and the reported height 300,
                    // while the width stays unscaled.
                    maxH.toFloat() / placeable.height
                }
                layout(
                    placeable.width,
                    BackdropRenderer.roundToInt(placeable.height * layer).let { if (it < 0) 0 else it },
                    placementBlock = PlaceWithLayerLambda(placeable, layer),
                )
            }
        }
    }

    companion object {
        val MinSize: SizedMeasurePolicy = SizedMeasurePolicy(0)
        val FitContent: SizedMeasurePolicy = SizedMeasurePolicy(1)
    }
}
