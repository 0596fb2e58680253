// Stand-in for the Kakao link SDK's link client (the Kakao SDK isn't served), known in the code by this short name
// (its instance c): a, the link API, which takes a template id and its arguments as the link to send (a call whose O
// hands them to the send callback, V6.d_2); b, the KakaoTalk intents, whose c tells what takes an intent here.
package V6

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

class e_2 {
    @JvmField
    val a = LinkApi()

    @JvmField
    val b = TalkIntents()

    companion object {
        @JvmField
        val c: Lazy<e_2> = lazy { e_2() }
    }

    class LinkApi {
        fun a(templateId: Long, templateArgs: Map<String, String?>) = LinkCall(templateId, templateArgs)
    }

    class LinkCall(val templateId: Long, val templateArgs: Map<String, String?>) {
        fun O(callback: d_2) = callback.a(templateId, templateArgs)
    }

    class TalkIntents {
        @JvmField
        val c = ResolveClient()
    }

    class ResolveClient {
        /** The app that takes [intent] on this device (KakaoTalk, for its link intent), or null. */
        fun a(context: Context, intent: Intent): ResolveInfo? = context.packageManager.resolveActivity(intent, 0)
    }
}
