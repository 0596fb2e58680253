package app.tasks

/** Asks the SDK's cache policy to take up or drop a connection whose user it keeps cached data for. */
sealed class ContextAction(val context: ClientContext) {
    class AddContext(context: ClientContext) : ContextAction(context)

    class RemoveContext(context: ClientContext) : ContextAction(context)
}
