/*
 * Base for flow factories. Subclasses build the flow in create, and callers use asFlow. asFlow
 * turns an upstream exception into one final failed Result and runs the upstream on the given
 * dispatcher.
 */
package chat

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

abstract class ResultFlowBase {
    val dispatcher: CoroutineDispatcher

    abstract fun create(first: Any?): Flow<Result<Any?>>

    constructor(dispatcher: CoroutineDispatcher) {
        this.dispatcher = dispatcher
    }

    /**
     * Runs the flow on [dispatcher] and turns upstream errors into failed results.
     */
    fun asFlow(value: Any?): Flow<Result<Any?>> =
        create(value)
            .catch {
                // catch only sees upstream errors, and the flow ends after this emission. Because
                // flowOn comes after catch, this emission also runs on the dispatcher.
                emit(Result.failure(Exception(it)))
            }.flowOn(dispatcher)
}
