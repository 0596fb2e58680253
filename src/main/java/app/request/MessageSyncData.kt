/*
 * Holds one direction's starting ts, its loop limit or target, and loops done.
 */
package app.request

import app.units.Outcome

data class MessageSyncData(
    val ts: Long,
    val direction: Direction,
    val maxLoopCountOrTargetTs: Outcome,
    var loopCount: Int = 0,
)
