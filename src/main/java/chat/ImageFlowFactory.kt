/*
 * Builds a cold flow that runs the image listing; the Context cast happens before that listing's
 * try block, so a wrong parameter type throws to the collector.
 */
package chat

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ImageFlowFactory(
    repository: CoroutineDispatcher, type: Int
) : ResultFlowBase(
    repository
) {
    override fun create(parameters: Any?): Flow<Result<Any?>> {
        return flow { ImageListFlow(parameters as Context) }
    }
}
