// Stand-in for the Kakao link SDK's send callback (the Kakao SDK isn't served), known in the code by this short name:
// it makes KakaoTalk's link intent for a template and its arguments (with the server callback arguments when given)
// and hands it to the callback as a LinkResult, which starts it.
package V6

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.kakao.sdk.link.model.LinkResult
import org.json.JSONObject

class d_2(
    client: e_2,
    private val callback: (LinkResult?, Throwable?) -> Any?,
    context: Context,
    private val serverCallbackArgs: Map<String, String?>?
) {
    fun a(templateId: Long, templateArgs: Map<String, String?>) {
        val link = Uri.Builder().scheme("kakaolink").authority("send")
            .appendQueryParameter("template_id", templateId.toString())
            .appendQueryParameter("template_args", JSONObject(templateArgs).toString())
        if (serverCallbackArgs != null) link.appendQueryParameter("extras", JSONObject(serverCallbackArgs).toString())
        callback(LinkResult(Intent(Intent.ACTION_VIEW, link.build()), emptyMap(), emptyMap()), null)
    }
}
