package push

import android.os.Build
import serialization.JsonKey

/**
 * Defaults read the running device when constructed; for example, SDK level 34 gives "android-34".
 */
internal data class PushDeviceInfo(
    @JsonKey("manufacturer")
    val manufacturer: String = "${Build.MODEL}-${Build.MANUFACTURER}",
    @JsonKey("osVersion")
    val osVersion: String = "android-${Build.VERSION.SDK_INT}"
)
