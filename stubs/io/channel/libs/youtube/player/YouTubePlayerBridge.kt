// Stand-in for the YouTube player library that the messenger plugin bundles (not served): the bridge
// from the player page to its listeners; f hands a player error to each listener.
package io.channel.libs.youtube.player

class YouTubePlayerBridge(val listeners: Collection<(PlayerConstants.PlayerError) -> Unit>) {
    companion object {
        @JvmStatic
        fun f(bridge: YouTubePlayerBridge, error: PlayerConstants.PlayerError) {
            bridge.listeners.forEach { it(error) }
        }
    }
}
