package app.ui

import androidx.compose.ui.layout.Placeable

class PlaceableOffsetLambda(
        @JvmField val placeable: Placeable,
        @JvmField val offset: Int,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Places the content shifted up and left by the offset on both axes, e.g. offset 8 places
        // it at (-8, -8).
        with(scope) { placeable.place(-offset, -offset) }
    }
}
