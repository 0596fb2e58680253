package app.chat

import K.H0_2

suspend fun collectChannelMessages(
    state: H0_2,
    onMessage: (Any?) -> Any?,
    channelUrl: String
) {
    // Emissions of the state are reduced to distinct values before collecting, so repeated equal
    // values reach the collector once.
    val changes = kotlinx.coroutines.flow.P_2.e(K.A_2.M(C.p_2(state, 3)))
    changes.collect(ChannelMessageCollector(2, onMessage, channelUrl))
}
