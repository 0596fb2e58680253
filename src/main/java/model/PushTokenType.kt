package model

/** The kind of push token registered for the user; value is the REST path segment and the cache key. */
enum class PushTokenType(val value: String) {
    GCM("gcm"),
    APNS("apns"),
    APNS_VOIP("apns_voip"),
    HMS("huawei"),
}
