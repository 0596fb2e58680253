package chat

/** The log levels an app passes to the chat SDK's init (the SDK's own [app.log.LogLevel] adds INTERNAL and DEV). */
enum class ExternalLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    NONE,
}
