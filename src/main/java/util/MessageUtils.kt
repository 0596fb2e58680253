package util

import android.content.Context
import android.widget.Toast

/** Shows a message to the user as a short toast. */
object MessageUtils {
    @JvmStatic
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
