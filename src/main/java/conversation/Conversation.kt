/*
 * Builds a read-only conversation record from a Gson JsonObject, reading every field once at
 * construction through the JsonUtils helpers. The id is the only field whose absence aborts
 * construction. The nested channel, handoff and resolution objects are parsed by their own
 * classes. Their value-based equals and hashCode feed into this class's equality, so two instances
 * parsed from equal JSON compare equal.
 */
package conversation

import app.units.missingFieldMessage
import com.google.gson.JsonObject
import app.exception.InvalidArgumentException
import util.JsonUtils.getArrayList
import util.JsonUtils.getInt
import util.JsonUtils.getJsonObject
import util.JsonUtils.getJsonObjectOrNull
import util.JsonUtils.getNullableLong
import util.JsonUtils.getNullableString
import util.JsonUtils.getString

class Conversation constructor(json: JsonObject) {

    /**
     * When getInt yields null, construction throws InvalidArgumentException, so every instance
     * carries an id.
     */
    val id: Int = getInt(json, "id")
        ?: throw InvalidArgumentException(missingFieldMessage(json, "id"))

    /**
     * fromValue maps any status string that matches no ConversationStatus value to OPEN.
     */
    val status: ConversationStatus = ConversationStatusCompanion.fromValue(getString(json, "status"))

    /**
     * An empty JsonObject is the default handed to getJsonObject, so channelInfo is never null.
     */
    val channelInfo: ConversationChannelInfo
            = ConversationChannelInfo(getJsonObject(json, "channel", JsonObject()))

    val csat: Int? = getInt(json, "csat")

    val csatReason: String? = getNullableString(json, "csat_reason")

    /**
     * The elements are of unknown type, and equality compares the lists element by element.
     */
    val topics: List<*>? = getArrayList(json, "topics")

    /**
     * Stays null when getJsonObjectOrNull returns null; otherwise the object is wrapped in a
     * Handoff.
     */
    val handoff: Handoff? = getJsonObjectOrNull(json, "handoff")?.let { Handoff(it) }

    val csatType: String? = getNullableString(json, "csat_type")

    val csatExpireAt: Long? = getNullableLong(json, "csat_expire_at")

    val resolution: ConversationResolution? = getJsonObjectOrNull(json, "resolution")?.let { ConversationResolution(it) }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Conversation) return false
        if (id != other.id) return false
        if (status != other.status) return false
        if (channelInfo != other.channelInfo) return false
        if (csat != other.csat) return false
        if (csatReason != other.csatReason) return false
        if (topics != other.topics) return false
        if (handoff != other.handoff) return false
        if (csatType != other.csatType) return false
        if (csatExpireAt != other.csatExpireAt) return false
        if (resolution != other.resolution) return false
        return true
    }

    /**
     * Folds the fields in the same order equals checks them, with multiplier 31; null fields add
     * 0, and csat adds its own value. For example, id 5 seeds 5, which becomes 155 plus the status
     * hash.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + status.hashCode()
        result = 31 * result + channelInfo.hashCode()
        result = 31 * result + (csat ?: 0)
        result = 31 * result + (csatReason?.hashCode() ?: 0)
        result = 31 * result + (topics?.hashCode() ?: 0)
        result = 31 * result + (handoff?.hashCode() ?: 0)
        result = 31 * result + (csatType?.hashCode() ?: 0)
        result = 31 * result + (csatExpireAt?.hashCode() ?: 0)
        result = 31 * result + (resolution?.hashCode() ?: 0)
        return result
    }

    /**
     * The label reads ConversationImpl rather than the class name.
     */
    override fun toString(): String {
        return "ConversationImpl(id=$id, status=$status, channelInfo=$channelInfo, csat=$csat, " +
                "csatReason=$csatReason, topics=$topics, handoff=$handoff, csatType=$csatType, " +
                "csatExpireAt=$csatExpireAt, resolution=$resolution)"
    }

}
