package io.channel.plugin.android.model.enumerate

/**
 * How a new message asks for the user's attention: an alert (addressed to the user, counted on the
 * badge) or only unread.
 */
enum class AlertLevel {
    Alert,
    Unread,
}
