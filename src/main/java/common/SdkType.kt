package common

/** A part of the user agent: the SDK [name] and its version ("core/1.0.8"). */
enum class SdkType(val value: String) {
    Core("core");

    fun getValue(version: String): String = "$value/$version"
}
