/*
 * Same steps as contractFileToListCoroutine; FileDispatchLambda launches this one for every branch
 * other than 0 and 1.
 */
package app.chat

import app.dispatch.ContractViewModel
import com.rendania.rendania.model.ContractFile

/** 发布单个合约文件列表。由 [FileDispatchLambda] 分派。 */
suspend fun contractFileToListCoroutineAlt(
    onLoaded: (List<ContractFile>) -> kotlin.Unit,
    file: ContractFile,
    repository: ContractViewModel
) {
    onLoaded(io.channel.com.bumptech.glide.d_2.D(file))
    repository.load(0)
}
