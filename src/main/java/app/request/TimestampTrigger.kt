/*
 * A command carrying a timestamp; unlike the other commands here, its channel may be null.
 */
package app.request

import app.channel.BaseChannel2

internal class TimestampTrigger(channel: BaseChannel2?, trigger: CommandKind, val timestamp: Long) : Command2(channel, trigger)
