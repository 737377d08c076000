/*
 * A placement lambda that puts a placeable at the origin on its own graphics layer.
 */
package app.ui

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope

/**
 * Размещает [placeable] в точке (0, 0) на отдельном графическом слое.
 */
internal class PlaceWithLayerLambda(
    private val placeable: Placeable,
    private val layerZ: Float
) : (PlacementScope) -> Unit {

    override fun invoke(scope: PlacementScope) {
        with(scope) {
            placeable.placeWithLayer(0, 0) {
                // layerZ is used as a Z-axis rotation in degrees, not as a drawing order.
                rotationZ = layerZ
            }
        }
    }
}
