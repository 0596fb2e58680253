package chat

import Ee.Y_2
import android.content.Context
import operation.Operation

class ImageFlowFactory(
    repository: Y_2, type: Int
) : BaseFileMessage(
    repository,
    type
) {
    /**
     * parameters must be a Context; any other type fails the cast when the flow runs.
     */
    override fun createFlow(parameters: Any): Operation<Any?> {
        return Operation({ ImageListFlow(parameters as Context) }, 2)
    }
}
