package app.action

/** A click action that runs the given one (kind 18, the chat screen's remembered avatar tap). */
class RunAction(@JvmField val action: () -> Unit, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() = action()
}
