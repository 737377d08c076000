/*
 * Layout measure block that measures its child with the incoming constraints and reports exactly
 * the child's size. It then hands placement to LayoutPlaceLambda together with a fixed offset.
 */
package app.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class OffsetLayoutLambda(
    private val offset: Int
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {

    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        val width = placeable.width
        val height = placeable.height
        
        // The offset only reaches placement, so it moves the content without changing the size
        // reported to the parent.
        val layoutBlock = LayoutPlaceLambda(placeable, offset)
        
        return scope.layout(width, height, placementBlock = layoutBlock)
    }
}
