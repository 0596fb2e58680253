package app.chat.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import app.layout.PlacementLambda
import kotlin.math.max

object RowMeasurePolicy : MeasurePolicy {

    // All intrinsic sizes use the interface defaults (the decompiled overrides only called them).

    // Measures every child with the same constraints and sizes the layout to the largest child
    override fun MeasureScope.measure(list: List<Measurable>, constraints: Constraints): MeasureResult {
        val l = constraints
        val arrayList = ArrayList<Placeable>(list.size)
        // Every child gets the unchanged constraints, so children are not shrunk to share space
        // and may overlap.
        for (index in 0 until list.size) {
            arrayList.add(list[index].measure(l))
        }
        // The size is the largest width by the largest height, which need not come from the same
        // child. Children of 100×20 and 60×40 give 100×40. No children gives 0×0.
        var i = 0
        for (index in 0 until arrayList.size) {
            i = max(i, arrayList[index].width)
        }
        var i2 = 0
        for (index in 0 until arrayList.size) {
            i2 = max(i2, arrayList[index].height)
        }
        return layout(i, i2, emptyMap(), PlacementLambda(3, arrayList))
    }
}
