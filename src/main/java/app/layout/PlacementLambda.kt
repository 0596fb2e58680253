package app.layout

import androidx.compose.ui.layout.Placeable

/** Places a layout's measured children; kind 3 (RowMeasurePolicy): every child at the top left corner, over each other. */
class PlacementLambda(val kind: Int, val placeables: List<Placeable>) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            for (placeable in placeables) placeable.place(0, 0)
        }
    }
}
