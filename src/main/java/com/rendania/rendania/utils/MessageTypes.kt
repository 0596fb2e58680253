/*
 * Holds ready-made lambdas that ignore their argument and do nothing. They are typed for the
 * error, channel and message callbacks, so callers can pass one where no handling is wanted.
 */
package com.rendania.rendania.utils

import app.channel.GroupChannel
import app.exception.ErrorDetail
import app.message.FileMessage2
import app.message.UserMessage

object MessageTypes {
    val noOp: (Any?) -> Unit = { }
    val noOpHandler0: (ErrorDetail) -> Unit = { }
    val noOpHandler1: (ErrorDetail) -> Unit = { }
    val noOpHandler2: (ErrorDetail?) -> Unit = { }
    val noOpHandler3: (GroupChannel) -> Unit = { }
    val noOpHandler4: (FileMessage2) -> Unit = { }
    val noOpHandler5: (ErrorDetail) -> Unit = { }
    val noOpHandler6: (UserMessage) -> Unit = { }
    val noOpHandler7: (ErrorDetail) -> Unit = { }
    val noOpHandler8: (ErrorDetail) -> Unit = { }
}
