// Stand-in for the Kakao SDK's browser helper (the Kakao SDK isn't served), known in the code by this short name:
// d opens a page in the browser, or throws UnsupportedOperationException when no browser takes it.
package U6

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object e_2 {
    @JvmStatic
    fun d(uri: Uri, context: Context) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            throw UnsupportedOperationException("no browser opens $uri", e)
        }
    }
}
