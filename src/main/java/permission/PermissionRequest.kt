package permission

import android.content.Context
import app.prefs.SecurePrefs
import java.util.ArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.rendania.zdpermission.PermissionListener
import kr.co.rendania.zdpermission.ZPermission

/** What a permission request came to: granted when every permission asked for is held. */
class PermissionResult(val deniedPermissions: List<String>) {
    val isGranted: Boolean get() = deniedPermissions.isEmpty()
}

/**
 * The suspending form of the app's permission request (ZPermission) from the app's context: held
 * permissions pass at once, the others are asked for on the permission screen, which shows the
 * title and the messages (one a line) when a permission is refused.
 */
class PermissionRequest {
    val context: Context = SecurePrefs.appContext!!
    var permissions: Array<String> = emptyArray()
    var title: CharSequence? = null
    var message: CharSequence? = null
    var rationaleMessage: CharSequence? = null
    var deniedMessage: CharSequence? = null

    suspend fun check(): PermissionResult = suspendCancellableCoroutine { continuation ->
        ZPermission(context).setPermissions(*permissions).setDenyTitle(title)
            .setDenyMessage(listOfNotNull(message, rationaleMessage, deniedMessage).joinToString("\n").ifEmpty { null })
            .setPermissionListener(object : PermissionListener {
            override fun onPermissionGranted() = continuation.resume(PermissionResult(emptyList()))

            override fun onPermissionDenied(deniedPermissions: ArrayList<String>) =
                continuation.resume(PermissionResult(deniedPermissions))
        }).check()
    }
}
