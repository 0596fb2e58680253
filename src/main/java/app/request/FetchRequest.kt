/*
 * A command that carries a list of items along with its channel and trigger.
 */
package app.request

import app.channel.BaseChannel2

internal class FetchRequest(channel: BaseChannel2, trigger: CommandKind, val items: List<Any>) : Command2(channel, trigger)
