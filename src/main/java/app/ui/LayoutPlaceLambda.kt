/*
 * Placement callback that places the given Placeable with a graphics layer at x 0 and the stored
 * y.
 */
package app.ui

import androidx.compose.ui.layout.Placeable

internal class LayoutPlaceLambda(
    private val placeable: Placeable,
    private val y: Int
) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { placeable.placeWithLayer(0, y) }
    }
}
