package app.channel3

/** Starts and stops the background sync of the user's channel list (and, when asked, its changelogs). */
interface ChannelSyncHandler {
    fun startChannelSync(runChangeLogsSync: Boolean)

    fun stopChannelSync()
}
