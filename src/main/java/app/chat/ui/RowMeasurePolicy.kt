package app.chat.ui

import app.graph.IntrinsicMeasurable
import app.graph.Measurable
import app.graph.MeasurePolicy
import app.graph.MeasureResult
import app.graph.MeasureScope
import app.graph.Placeable
import app.layout.PlacementLambda
import app.node.IntrinsicMeasureScope
import kotlin.math.max

object RowMeasurePolicy : MeasurePolicy {

    /**
     * All intrinsic sizes use the interface defaults.
     */
    override fun maxIntrinsicHeight(measurable: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, width: Int): Int {
        return super.maxIntrinsicHeight(measurable, measurables, width)
    }

    override fun minIntrinsicHeight(measurable: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, width: Int): Int {
        return super.minIntrinsicHeight(
            measurable,
            measurables,
            width
        )
    }

    override fun maxIntrinsicWidth(measurable: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, height: Int): Int {
        return super.maxIntrinsicWidth(measurable, measurables, height)
    }

    override fun minIntrinsicWidth(measurable: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, height: Int): Int {
        return super.minIntrinsicWidth(measurable, measurables, height)
    }

    // Measures every child with the same constraints and sizes the layout to the largest child
    override fun measure(scope: MeasureScope, list: List<Measurable>, constraints: Long): MeasureResult {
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
        return scope.layout(i, i2, emptyMap(), PlacementLambda(3, arrayList))
    }
}
