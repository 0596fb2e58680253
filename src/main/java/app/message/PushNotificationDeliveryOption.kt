package app.message

/** Whether a sent message pushes its receivers as usual, or sends no push (push_option "suppress"). */
enum class PushNotificationDeliveryOption {
    DEFAULT,
    SUPPRESS,
}
