/*
 * Passes D(file) to onLoaded, then calls load(0) on the view model, but only after onLoaded
 * returns.
 */
package app.chat

import app.dispatch.ContractViewModel
import com.rendania.rendania.model.ContractFile

/** 发布单个合约文件列表。由 [FileDispatchLambda] 分派。 */
suspend fun contractFileToListCoroutine(
    onLoaded: (List<ContractFile>) -> kotlin.Unit,
    file: ContractFile,
    repository: ContractViewModel
) {
    onLoaded(io.channel.com.bumptech.glide.d_2.D(file))
    repository.load(0)
}
