package app.channel3

import app.channel.BaseChannel2
import app.channel.ChannelType
import com.google.gson.JsonObject

/** Builds the channel object of a payload by its type (the channel manager does). */
interface ChannelInstanceFactory {
    fun createChannelInstance(type: ChannelType, obj: JsonObject): BaseChannel2
}
