/*
 * Re-runs the confirm dialog with the captured title, body, cancel flag and both callbacks on the
 * given composer. It sets the lowest bit of the stored changed flags before updating them and
 * passes the extra flags through unchanged; the int argument is ignored.
 */
package dialog

import kotlin.jvm.internal.Lambda

import runtime.ComposerHelpers
import runtime.GroupComposer

import screens.ConfirmDialogs

class DialogPanel(
    val title: String,
    val body: Any?,
    val showCancel: Boolean,
    val onCancel: () -> Any,
    val onConfirm: () -> Any,
    val changed: Int,
    val flags: Int
) : Lambda<Any>(2), (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as GroupComposer
        (p2 as Number).toInt()
        ConfirmDialogs.confirmDialog(this.title, this.body, this.showCancel, this.onCancel, this.onConfirm, composer, ComposerHelpers.updateChangedFlags(this.changed or 1), this.flags)
        return Unit
    }
}
