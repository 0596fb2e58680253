package identity

/** The platforms an SDK version names; value is how it is written in the version string. */
enum class Platform(val value: String) {
    ANDROID("android")
}
