/*
 * Uses one lambda class for two jobs, chosen by tag. With tag 0 it is the scaffold's measure
 * block: it receives a measure scope and constraints, and hands measuring and placing to
 * ScaffoldLayoutLambda. With any other tag it re-runs TextInputButton with the stored slots. Both
 * constructors store the same eight values; only their parameter order and the tag they set
 * differ.
 */
package app.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Lambda

/**
 * Lambdas:
 *  tag=0: measure block of the scaffold's subcompose layout
 *  tag=1: recomposes TextInputButton with updated flags
 */
class SubcomposeLayoutLambda : Lambda<Any>, Function2<Any?, Any?, Any> {
    /**
     * 0 from the first constructor and 1 from the second; invoke treats any non-zero value as the
     * restart path.
     */
    @JvmField val tag: Int
    @JvmField val topBar: Function2<Composer, Int, Unit>
    @JvmField val snackbar: Function2<Composer, Int, Unit>
    @JvmField val fab: Function2<Composer, Int, Unit>
    @JvmField val fabPosition: Int
    @JvmField val isFabDocked: Boolean
    @JvmField val bottomBar: Function2<Composer, Int, Unit>
    @JvmField val changed: Int
    @JvmField val content: Function3<Any?, Composer, Int, Unit>

    /**
     * The two constructors take the same types in a different order, so the argument order at a
     * call site alone decides the tag.
     */
    constructor(
        topBar: Function2<Composer, Int, Unit>,
        snackbar: Function2<Composer, Int, Unit>,
        fab: Function2<Composer, Int, Unit>,
        fabPosition: Int,
        isFabDocked: Boolean,
        bottomBar: Function2<Composer, Int, Unit>,
        changed: Int,
        content: Function3<Any?, Composer, Int, Unit>
    ) : super(2) {
        this.tag = 0
        this.topBar = topBar
        this.snackbar = snackbar
        this.fab = fab
        this.fabPosition = fabPosition
        this.isFabDocked = isFabDocked
        this.bottomBar = bottomBar
        this.changed = changed
        this.content = content
    }

    constructor(
        isFabDocked: Boolean,
        fabPosition: Int,
        topBar: Function2<Composer, Int, Unit>,
        content: Function3<Any?, Composer, Int, Unit>,
        snackbar: Function2<Composer, Int, Unit>,
        fab: Function2<Composer, Int, Unit>,
        bottomBar: Function2<Composer, Int, Unit>,
        changed: Int
    ) : super(2) {
        this.tag = 1
        this.isFabDocked = isFabDocked
        this.fabPosition = fabPosition
        this.topBar = topBar
        this.content = content
        this.snackbar = snackbar
        this.fab = fab
        this.bottomBar = bottomBar
        this.changed = changed
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        if (tag == 0) {
            val scope = p1 as SubcomposeMeasureScope
            val constraints = p2 as Constraints
            val maxWidth = constraints.maxWidth
            val maxHeight = constraints.maxHeight
            // Minimums are dropped and maximums kept; for a fixed 1080 by 1920 incoming size, each
            // slot may measure anywhere from 0 up to 1080 wide and 1920 tall.
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            val placement = ScaffoldLayoutLambda(
                scope, topBar, snackbar, fab, fabPosition, maxWidth, isFabDocked, maxHeight,
                looseConstraints, bottomBar, changed, content
            )
            // The scaffold always reports the full incoming maximum size; the slots are measured
            // only when this placement block runs.
            return scope.layout(maxWidth, maxHeight, emptyMap(), placement)
        }
        val composer = p1 as Composer
        (p2 as Number).toInt()
        // Bit 0 is set as in ScreenContentLambda; for example, changed = 4 becomes 5 before
        // updateChangedFlags.
        val changedd = updateChangedFlags(changed or 1)
        TextInputButton(isFabDocked, fabPosition, topBar, content, snackbar, fab, bottomBar, composer, changedd)
        return Unit
    }
}
