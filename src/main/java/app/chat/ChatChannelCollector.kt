/*
 * Suspends while it forwards the values of channelState to a ChannelCollectAction built with
 * onClosed. The values are read through snapshotFlow and filtered by distinctUntilChanged, so a
 * repeated equal value is not forwarded again. invoke stays suspended in collect for as long as
 * the calling coroutine runs.
 */
package app.chat

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.layout.ChannelCollectAction
import app.layout.ChannelFlowFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class ChatChannelCollector(val channelState: State<*>, val onClosed: () -> Unit) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Observes the state through snapshots and forwards each distinct value.
        val flow = snapshotFlow(ChannelFlowFactory(channelState, 4)).distinctUntilChanged()
        val collector = ChannelCollectAction(3, onClosed)
        flow.collect(collector)
    }
}
