package app.dispatch

import android.content.Context
import android.widget.Toast

/** Tells the user why a chat attachment could not start (a permission refused), as a short toast. */
object PreferenceUtils {
    @JvmStatic
    fun showMessage(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
