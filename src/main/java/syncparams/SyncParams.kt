package syncparams

import app.message.ReplyType
import app.message.params.ParamsFlags

/** What a message changelog sync asks for: the optional parts of each message and which replies. */
data class SyncParams(val tokenData: ParamsFlags, val queryParams: ReplyType)
