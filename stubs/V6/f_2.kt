// Stand-in for the Kakao link SDK's web sharer (the Kakao SDK isn't served), known in the code by this short name
// (its instance c): a, the sharer page's address for a link's template arguments, for the browser.
package V6

import android.net.Uri
import org.json.JSONObject

class f_2 {
    companion object {
        @JvmField
        val c: Lazy<f_2> = lazy { f_2() }
    }

    fun a(templateArgs: Map<String, String?>): Uri = Uri.Builder().scheme("https").authority("sharer.kakao.com")
        .appendPath("link").appendQueryParameter("template_args", JSONObject(templateArgs).toString()).build()
}
