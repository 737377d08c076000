/*
 * Placement callback that places its placeable at the parent's top-left origin.
 */
package app.ui

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope

private class PlaceAt(val placeable: Placeable) : (PlacementScope) -> Unit {
    override fun invoke(scope: PlacementScope) {
        scope.run { placeable.place(0, 0) }
    }
}
