/*
 * Casts its one argument by branch and launches the matching publish coroutine in scope, passing
 * the shared onLoaded and view model.
 */
package app.chat

import com.rendania.rendania.model.ContractFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.dispatch.ContractViewModel
import kotlin.jvm.internal.Lambda

/** 按 branch 分派文件发布协程的 Lambda。 */
class FileDispatchLambda(
    val scope: CoroutineScope,
    val onLoaded: (List<ContractFile>) -> kotlin.Unit,
    val repository: ContractViewModel,
    val branch: Int
) : Lambda<Unit>(1),
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // The cast happens before launch, so a wrongly typed value throws in the caller and
        // nothing is launched.
        when (branch) {
            0 -> {
                // Only the List type is checked; its elements are not.
                @Suppress("UNCHECKED_CAST")
                val files = value as List<ContractFile>
                scope.launch { publishFileListCoroutine(onLoaded, files, repository) }
            }
            1 -> {
                val file = value as ContractFile
                scope.launch { contractFileToListCoroutine(onLoaded, file, repository) }
            }
            else -> {
                // Any branch other than 0 and 1 lands here.
                val file = value as ContractFile
                scope.launch { contractFileToListCoroutineAlt(onLoaded, file, repository) }
            }
        }
    }
}
