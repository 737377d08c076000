/*
 * Records the constraints that each measure pass receives in a state flow, and exposes that flow
 * to mappers through apply. The layout itself is left unchanged.
 */
package app.ui

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class ConstraintsLayoutModifier : ValueMapper, LayoutModifier {

    private val constraintsState = createStateFlow(Constraints(ConstraintsDefaults.initial))

    override fun apply(request: MappingRequest): Any? {
        return ErrorMessages.resolve(
            DataFlowLambda(
                constraintsState,
                1
            ),
            request
        )
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        constraintsState.value = constraints
        val placeable = measurable.measure(constraints)
        // The child is measured with the incoming constraints and placed at the origin, so this
        // node is exactly the child's size.
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
