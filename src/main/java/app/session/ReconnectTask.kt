package app.session

import app.tasks.ClientContext
import java.util.TimerTask

/** A reconnect attempt of [state] after [delayMs]: opens the socket again if [state] is still current. */
internal class ReconnectTask(
    val delayMs: Float,
    val context: ClientContext,
    val state: ReconnectingState,
) : TimerTask() {
    override fun run() {
        context.executor.execute {
            if (context.state === state) {
                context.connectSocket()
                context.scheduleConnect(context.connectDelay)
            }
        }
    }
}
