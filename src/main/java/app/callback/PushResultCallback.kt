package app.callback

import com.rendania.rendania.utils.PushRegisterListener
import model.PushResultStatus

/** Kind 13: hands a push token registration's outcome to the app's [listener]. */
class PushResultCallback(private val kind: Int, private val listener: PushRegisterListener) :
    (PushResultStatus, Exception?) -> Unit {
    override fun invoke(status: PushResultStatus, e: Exception?) = listener.onRegistered(status, e)
}
