/*
 * Re-runs the color box for the stored color on the given composer, setting the lowest bit of the
 * stored changed flags before updating them; the incoming int argument is read but otherwise
 * ignored.
 */
package dialog

import kotlin.jvm.internal.Lambda

import runtime.ComposerHelpers
import runtime.GroupComposer

import screens.ColorBoxes

class ColorContent(val color: Long, val changed: Int) : Lambda<Any>(2), (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as GroupComposer
        (p2 as Number).toInt()
        ColorBoxes.colorBox(this.color, composer, ComposerHelpers.updateChangedFlags(this.changed or 1))
        return Unit
    }
}
