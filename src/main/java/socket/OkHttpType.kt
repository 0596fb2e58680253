package socket

/** Which HTTP client a REST request goes over: the default one, the long-timeout one, or the back-sync one. */
enum class OkHttpType(val value: String) {
    DEFAULT("default"),
    LONG("long"),
    BACK_SYNC("back_sync"),
}
