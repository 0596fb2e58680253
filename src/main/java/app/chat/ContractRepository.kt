/*
 * Stores every argument of one ContractContent call, so that invoking it with a Composer and a
 * number repeats that call with the same values and the given Composer.
 */
package app.chat

import androidx.compose.runtime.Composer
import runtime.ComposerHelpers.updateChangedFlags
import app.contract.ContractContent
import app.ui.Combinable
import kotlin.jvm.internal.Lambda

class ContractRepository(
    val composer: Combinable,
    val owner: ChatUiState,
    val onDismiss: () -> Unit,
    val onSelect: (Any?) -> Unit,
    val onOpen: (Any?) -> Unit,
    val onSave: (Any?) -> Unit,
    val onCancel: () -> Unit,
    val changedFlags: Int
) : Lambda<Unit>(2),
    Function2<Any?, Any?, Unit> {

    override fun invoke(o1: Any?, o2: Any?) {
        val innerComposer = o1 as Composer?
        (o2 as Number).toInt()
        val param8Save = onSave
        val param9Cancel = onCancel
        // changedFlags gets bit 0 set before updateChangedFlags; for example, 6 becomes 7.
        ContractContent(
            composer, owner, onDismiss, onSelect, onOpen, param8Save, param9Cancel, innerComposer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
