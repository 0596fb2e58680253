package binding

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.bind.BinderController

/**
 * Whether a controller's binder of that action still runs (a request in flight, a live binding).
 */
object BindingChecks {
    @JvmStatic
    fun isBinding(controller: BinderController, bindAction: BindAction): Boolean =
        controller.binderCollection.isRunning(bindAction)
}

fun isBinding(controller: BinderController, bindAction: BindAction): Boolean =
    BindingChecks.isBinding(controller, bindAction)

/** Stops the controller's binder of that action. */
fun BinderController.unbind(bindAction: BindAction) {
    binderCollection.unbind(bindAction)
}
