package app.channel2

import app.channel.BaseChannel2
import app.channel.ChannelType
import com.google.gson.JsonObject

/** The channel cache builds channels it doesn't hold through the factory's createChannelInstance. */
typealias ChannelFactory = (ChannelType, JsonObject) -> BaseChannel2
