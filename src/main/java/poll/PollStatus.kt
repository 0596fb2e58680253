package poll

/** Whether a poll takes votes; value is the server's "status". */
enum class PollStatus(val value: String) {
    OPEN("open"),
    CLOSED("closed"),
    REMOVED("removed");

    companion object {
        /** The status with that value, ignoring case; null for an unknown value. */
        fun fromValue(value: String): PollStatus? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
