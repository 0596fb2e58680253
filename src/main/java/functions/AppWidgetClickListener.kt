package functions

import app.channel.BaseChannel2
import com.rendania.rendania.model.Chat

/** What a chat screen does with a message that arrives in a channel (ChannelEventListener's onMessage). */
typealias AppWidgetClickListener = (BaseChannel2, Chat) -> Unit
