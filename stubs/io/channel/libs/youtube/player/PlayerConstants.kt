// Stand-in for the YouTube player library that the messenger plugin bundles (not served): the player's
// error codes that tasks.PoolTask hands on.
package io.channel.libs.youtube.player

object PlayerConstants {
    enum class PlayerError { UNKNOWN, VIDEO_NOT_FOUND, VIDEO_NOT_PLAYABLE }
}
