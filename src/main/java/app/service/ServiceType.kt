package app.service

/** A service the session key is valid for, as the server names it in a session's "services". */
enum class ServiceType(val value: String) {
    Chat("chat");

    companion object {
        fun from(value: String): ServiceType? = entries.firstOrNull { it.value == value }
    }
}
