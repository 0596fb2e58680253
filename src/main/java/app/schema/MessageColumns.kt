package app.schema

/**
 * The columns a message is read with from sendbird_message_table: alone, or joined with
 * sendbird_user_table for the sender, whose stored user comes as user_serialized_data.
 */
object MessageColumns {
    private val names = arrayOf(
        "channel_url", "channel_type", "message_id", "request_id", "created_at", "updated_at",
        "sending_status", "notification_message_status", "custom_type", "sender_user_id", "message_type",
        "parent_message_id", "is_reply_to_channel", "poll_id", "serialized_data", "auto_resend_registered",
    )

    @JvmField
    val columns: Array<String> = names

    @JvmField
    val columnsWithSender: Array<String> =
        names.map { "sendbird_message_table.$it AS $it" }.toTypedArray() +
            "sendbird_user_table.serialized_data AS user_serialized_data"
}
