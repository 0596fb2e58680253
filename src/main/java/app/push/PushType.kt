package app.push

/** The push service a device token comes from. */
enum class PushType {
    GCM,
    APNS,
    APNS_VOIP,
    HMS,
}
