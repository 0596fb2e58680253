/*
 * A command that carries a timestamp, with page size and page count fixed at one.
 */
package app.request

import app.channel.BaseChannel2

internal class ChunkTrigger(
    channel: BaseChannel2, trigger: CommandKind,
    val timestamp: Long
) : Command2(channel, trigger) {
    val pageSize: Int = 1
    val pageCount: Int = 1
}
