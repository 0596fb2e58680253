package task

import chat.init.SendbirdChat
import com.rendania.rendania.utils.EmptyUtils
import settings.InitParams

/**
 * Work of an init that reused the earlier instance, on the database executor: [kind] 5 finishes the
 * database setup the earlier init left undone, then tells [handler].
 */
class InitTask(val kind: Int, val handler: EmptyUtils) : Runnable {
    override fun run() {
        val instance = SendbirdChat.getInstance(false)
        val params = instance.config.config as InitParams
        SendbirdChat.initDatabase(instance, params.context, params.appId, handler)
    }
}
