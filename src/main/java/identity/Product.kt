package identity

/** The SDK products an SDK version names; value is how it is written in the version string. */
enum class Product(val value: String) {
    CHAT("chat")
}
