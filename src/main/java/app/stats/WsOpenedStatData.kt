/*
 * Plain holder for a websocket open: host, connection id, timing, trials and DNS lookup state.
 */
package app.stats

import app.transport.DnsState

data class WsOpenedStatData(
    val hostUrl: String,
    val connectionId: String,
    val connectionStartedAt: Long,
    val accumulatedTrial : Int,
    val webSocketOpenedLatency: Long,
    val dnsLookUpResult: DnsState?,
)
