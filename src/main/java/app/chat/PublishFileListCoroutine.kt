package app.chat

import app.dispatch.ContractViewModel
import com.rendania.rendania.model.ContractFile

/**
 * 经外部 [onLoaded] 发布文件列表，随后调用 load(0)。
 * 由 [FileDispatchLambda] 分派。
 */
suspend fun publishFileListCoroutine(
    onLoaded: (List<ContractFile>) -> kotlin.Unit,
    files: List<ContractFile>,
    repository: ContractViewModel
) {
    // Publish first, so that load(0) runs after the listener has the new list.
    onLoaded(files)
    repository.load(0)
}
