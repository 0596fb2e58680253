/*
 * Models a text message in two forms: a pending copy built from UserMessageCreateParams, which
 * takes its text and custom type from them, and a copy parsed from JSON with translations,
 * plugins, create params and review info. The translations getter prefers the create params'
 * target languages, then the scheduled params' languages, then the parsed map. toJson writes these
 * back with the USER type tag, and getCreateParams returns params only for locally created
 * messages.
 */
package app.message

import app.channel.BaseChannel2
import app.channel3.ChannelManager
import app.context.SendbirdContext
import com.google.gson.JsonObject
import com.sendbird.android.params.BaseMessageCreateParams
import com.sendbird.android.params.ScheduledUserMessageCreateParams
import com.sendbird.android.params.UserMessageCreateParams
import poll.Poll

class UserMessage : BaseMessage {

    internal val defaultTranslations: Map<String, String>
    @Deprecated("", replaceWith = ReplaceWith("translations"))
    val targetLanguages: List<String>
    internal val plugins: List<Plugin>?
    val params: UserMessageCreateParams?

    internal constructor(
        context: SendbirdContext,
        channelManager: ChannelManager,
        channel: BaseChannel2,
        params: UserMessageCreateParams?
    ) : super(
        context = context,
        channelManager = channelManager,
        channel = channel,
        _requestId = RequestIdGenerator.issueRequestId(),
        _createdAt = System.currentTimeMillis(),
        _sender = context.currentUser?.run {
            // There is no sender when there is no current user; otherwise the user's JSON gains
            // the user's role in this channel.
            SenderInfo(
                id,
                toJson().apply {
                    addProperty("role", channel.role.value)
                }
            )
        },
        _initialStatus = SendingStatus.PENDING
    ) {
        // Translations and plugins start empty for a pending message; its translation targets come
        // from params through the translations getter.
        defaultTranslations = emptyMap()
        targetLanguages = emptyList()
        plugins = null
        this.params = params
        // the pending copy carries what is sent: its text and custom type
        message = params?.message ?: ""
        customType = params?.customType ?: ""
    }

    constructor(
        context: SendbirdContext,
        channelManager: ChannelManager,
        obj: JsonObject
    ) : super(context, channelManager, obj) {
        // translation and auto translation
        defaultTranslations = obj.getObject("translations")?.run {
            // A "translations" object gives a language-to-text map. Without it, each
            // "target_langs" entry maps to an empty string, so ["es","ko"] becomes {es="", ko=""}.
            // With neither key, the map is empty.
            toStringMap()
        } ?: obj.getArray("target_langs")
            ?.associateWith { "" } ?: emptyMap()

        targetLanguages = translations.map { it.key }

        // Plugins stay null when the JSON has no "plugins" array; each element is converted by
        // toPlugin.
        plugins = obj.getJsonArray("plugins")
            ?.map { pluginJsonAsString ->
                pluginJsonAsString.toPlugin()
            }

        params = obj.getObject("params")?.run {
            gson.fromJson(this, UserMessageCreateParams::class.java)
        }

        // The null initializer on reviewInfo runs before this constructor body, so this assignment
        // is the value kept. The value is null when the JSON has no review_info.
        reviewInfo = obj.getObject("review_info")?.let { reviewInfoObject ->
            MessageReviewInfo(reviewInfoObject)
        }
    }

    /**
     * Target languages ["fr"] in params give {fr=""}, which hides any texts in
     * defaultTranslations. With no params and no scheduled user params, the parsed map is
     * returned.
     */
    val translations: Map<String, String>
        get() = params?.translationTargetLanguages?.associateWith { "" }
            ?: (scheduledInfo?.scheduledMessageParams as? ScheduledUserMessageCreateParams)
                ?.translationTargetLanguages
                ?.associateWith { "" }
            ?: defaultTranslations

    override fun toJson(): JsonObject {
        val json = super.toJson()

        json.addProperty("type", MessageType2.USER.value)
        json.add("translations", gson.toJsonTree(translations))
        json.putNullable("plugins", plugins?.map { it.toJson() })

        json.putNullable("params", params?.let { gson.toJsonTree(it) })

        // review_info is written only when reviewInfo is set, and original_message_info, holding
        // ts and id, is added only when an original message id exists.
        val reviewInfoObject = reviewInfo?.let { record ->
            JsonObject().also { jsonObject ->
                jsonObject.putNullable("status", record.status)
                record.originalMessageId?.let { originalMessageId ->
                    val originalMessageInfoJson = JsonObject().apply {
                        addProperty("ts", record.originalMessageTs)
                        addProperty("id", originalMessageId)
                    }
                    jsonObject.putNullable("original_message_info", originalMessageInfoJson)
                }
            }
        }
        json.putNullable("review_info", reviewInfoObject)

        return json
    }

    override fun updatePoll(poll: Poll): Boolean =
        super.updatePoll(poll)

    /**
     * Only a message not from the server exposes its params, so a server copy returns null even if
     * it parsed "params".
     */
    override fun getCreateParams(): BaseMessageCreateParams? =
        if (isFromServer) null else params

    override fun getChannelUrl(): String =
        channelUrlField

    override fun toString(): String {
        return "UserMessage(" +
                "translations=$translations, " +
                "translationTargetLanguages=${params?.translationTargetLanguages
                    ?: (scheduledInfo?.scheduledMessageParams as? ScheduledUserMessageCreateParams)
                        ?.translationTargetLanguages
                    ?: targetLanguages}, " +
                "plugins=$plugins, " +
                "userMessageCreateParams=$params), " +
                "messageReviewHistory=$reviewInfo, super:" +
                super.toString()
    }

    internal var reviewInfo: MessageReviewInfo? = null
    internal override var state: Poll? = null
}
