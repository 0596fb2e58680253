/*
 * Only calls load(0) on the view model; nothing else runs.
 */
package app.chat

import app.dispatch.ContractViewModel

/**
 * 合约加载执行体。
 */
suspend fun loadContractsCoroutine(repository: ContractViewModel) {
    repository.load(0)
}
