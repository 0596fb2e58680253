package logging

/** The log tags of the SDK's connection side; [tag] is the label Logcat shows. */
enum class LogTag(private val label: String) {
    DEFAULT("SendbirdChat"),
    API("API"),
    CONNECTION("CONNECTION"),
    PINGER("PINGER"),
    MESSAGE_SYNC("MESSAGE_SYNC"),
    AUTO_RESENDER("AUTO_RESENDER");

    fun tag(): String = label
}
