package com.rendania.rendania.utils

import app.channel.GroupChannel
import app.message.BaseMessage

/** How a message collection's handler takes its events; the conversation's takes them all one way. */
enum class CallbackType { DEFAULT }

/** The conversation's message collection handler: the collection hands it the channel and the messages it added. */
class ActionCallbackPair(val type: CallbackType, val handler: (GroupChannel, List<BaseMessage>) -> Unit)
