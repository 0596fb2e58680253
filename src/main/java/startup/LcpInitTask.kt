package startup

import android.content.Context
import sync.SyncPreferences

/** Opens the SDK's local cache preferences ("lcp_init"), so the first reads of the cached session find them open. */
class LcpInitTask(val context: Context) : Runnable {
    override fun run() {
        SyncPreferences.DEFAULT.init(context)
    }
}
