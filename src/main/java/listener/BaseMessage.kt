package listener

import io.channel.plugin.android.feature.chat.view.ChatTitleView

/** What a chat's title shows: the profiles (a bot, a manager, the channel or two operators), the name, whether a bot answers, the operation time. */
internal typealias BaseMessage = (List<*>, String?, Boolean, ChatTitleView.OperationTime) -> Unit
