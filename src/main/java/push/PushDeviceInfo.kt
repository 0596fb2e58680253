/*
 * Gson-serialized device description sent with push registration; when it is constructed, its
 * defaults read the model, manufacturer and SDK level from Build.
 */
package push

import android.os.Build
import com.google.gson.annotations.SerializedName

internal data class PushDeviceInfo(
    @SerializedName("manufacturer")
    val manufacturer: String = "${Build.MODEL}-${Build.MANUFACTURER}",
    @SerializedName("osVersion")
    val osVersion: String = "android-${Build.VERSION.SDK_INT}"
)
