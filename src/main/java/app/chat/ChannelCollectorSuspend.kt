/*
 * Streams changes of a Compose State into a collector: snapshotFlow reads state.value,
 * distinctUntilChanged drops repeated values, and each new value goes to TaskCollector mode 2
 * along with onMessage and channelUrl until the coroutine is cancelled.
 */
package app.chat

import androidx.compose.runtime.State as H0_2
import androidx.compose.runtime.snapshotFlow
import app.chat.ui.TaskCollector as ChannelMessageCollector
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun collectChannelMessages(
    state: H0_2<*>,
    onMessage: (Any?) -> Any?,
    channelUrl: String
) {
    val changes = snapshotFlow { state.value }.distinctUntilChanged()
    changes.collect(ChannelMessageCollector(2, onMessage, channelUrl))
}
