package app.ui

import androidx.compose.ui.layout.Placeable

// Размещает placeable со смещением offset по обеим осям
class PlacedAtOffset(
    private val placeable: Placeable,
    private val offset: Int,
) : (Placeable.PlacementScope) -> Unit {
    /**
     * For example, offset 8 puts the placeable's top-left corner at (8, 8).
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { placeable.place(offset, offset) }
    }
}
