/*
 * Runs each given Runnable at once on the calling thread.
 */
package app.context

internal class RunOnCallerThread private constructor() : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) = runnable.run()

    companion object {
        val instance = RunOnCallerThread()
    }
}
