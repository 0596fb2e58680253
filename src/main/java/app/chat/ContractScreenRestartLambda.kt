/*
 * Keeps all inputs of one ContractScreen call and, when invoked with a Composer and a number,
 * makes that call again with the stored values and the new Composer. Of the three int fields, only
 * changed1 gets bit 0 set, changed2 goes through updateChangedFlags as it is, and flags is passed
 * unchanged.
 */
package app.chat

import androidx.compose.runtime.Composer
import runtime.ComposerHelpers.updateChangedFlags
import app.contract.ContractScreen
import app.dispatch.ContractViewModel
import app.ui.Combinable
import kotlin.jvm.internal.Lambda

class ContractScreenRestartLambda(
    val composer: Combinable,
    val owner: ChatUiState,
    val viewModel: ContractViewModel,
    val enabled: Boolean,
    val onChange: (Any?) -> Unit,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val onToggle: () -> Unit,
    val onDelete: () -> Unit,
    val onShare: () -> Unit,
    val onSort: (Any?) -> Unit,
    val onFilter: (Any?) -> Unit,
    val onSearch: (Any?) -> Unit,
    val onRefresh: () -> Unit,
    val onItemSelected: (Any?) -> Unit,
    val content: (Any?, Any?) -> Unit,
    val onPageChange: (Any?) -> Unit,
    val changed1: Int,
    val changed2: Int,
    val flags: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    override fun invoke(o1: Any?, o2: Any?) {
        val innerComposer = o1 as Composer?
        (o2 as Number).toInt()
        // Bit 0 is forced on, so 4 becomes 5 before updateChangedFlags.
        val c1 = updateChangedFlags(changed1 or 1)
        val c2 = updateChangedFlags(changed2)
        // Arguments are positional, so their order must match ContractScreen's parameters exactly.
        ContractScreen(
            composer, owner, viewModel, enabled, onChange, onClick, onLongClick, onToggle,
            onDelete, onShare, onSort, onFilter, onSearch, onRefresh, onItemSelected, content,
            onPageChange, innerComposer, c1, c2, flags
        )
    }
}
