package app.message.send

import app.channel.BaseChannel2
import app.message.BaseMessage

/** A multiple-files message on its way out: the channel it goes to and the pending message sent there. */
class MultipleFilesMessageSendData(val channel: BaseChannel2, val message: BaseMessage)
