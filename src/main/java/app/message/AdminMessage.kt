/*
 * Represents an admin message rebuilt from server JSON: it has no sender extension data, no create
 * params and no payload type, always reports SUCCEEDED, is never sendable, and serializes by
 * adding the ADMIN type tag to the base class's JSON.
 */
package app.message

import app.channel3.ChannelManager
import app.context.SendbirdContext
import com.google.gson.JsonObject
import com.sendbird.android.params.BaseMessageCreateParams

class AdminMessage(
    context: SendbirdContext,
    channelManager: ChannelManager,
    jsonElement: JsonObject
) : BaseMessage(context, channelManager, jsonElement) {
    override fun getPayloadType(): Int = -1

    override fun getExtensionData(): SenderInfo? = null

    override fun setReadCount(readCount: Int) {
        // no-op
    }

    override fun getSendStatus(): SendingStatus = SendingStatus.SUCCEEDED

    override fun isSendable(): Boolean = false

    override fun onStatusChanged(status: SendingStatus) {
        // no-op
    }

    override fun toJson(): JsonObject {
        val json = super.toJson()
        // The type tag is added after the base JSON is built, so it replaces any "type" value the
        // base class wrote.
        json.addProperty("type", MessageType2.ADMIN.value)
        return json
    }

    override fun getCreateParams(): BaseMessageCreateParams? = null

    /**
     * Returns the stored channel URL.
     */
    override fun getChannelUrl() = super.getChannelUrl()

    override fun toString(): String {
        return """
            ${super.toString()}
            AdminMessage{}
        """.trimIndent()
    }
}
