package io.channel.com.bumptech.glide

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.device.DeviceIdProvider
import com.rendania.rendania.model.Channel
import runtime.ComposeRuntime

/**
 * The chat user id as the app stores and sends it: f encrypts it and d reads it back, with the app's
 * AES key (DeviceIdProvider), the scheme of ReadStatusHelper's encrypt and decrypt. The short name also
 * holds the channel list's row and divider as its item content calls them (composer explicit).
 */
object d_2 {
    @JvmStatic
    fun f(value: String): String = DeviceIdProvider.getEncryptAES256(value)

    @JvmStatic
    fun d(value: String): String = DeviceIdProvider.getDecryptAES256(value)

    /** A list of the one value. */
    @JvmStatic
    fun <T> D(value: T): List<T> = listOf(value)

    /**
     * A channel's row: its name (else the user's) and last message, the date and the unread count when
     * any; a tap hands the channel to onClick.
     */
    @JvmStatic
    fun a(channel: Channel, onClick: (Any?) -> Any?, composer: Composer, changed: Int) = ComposeRuntime.compose(composer) {
        Row(Modifier.fillMaxWidth().clickable { onClick(channel) }.padding(16.dp, 12.dp)) {
            Column(Modifier.weight(1f)) {
                Text(channel.channelName.ifBlank { channel.userName }, fontSize = 16.sp)
                Text(channel.lastMessage, maxLines = 1, fontSize = 14.sp)
            }
            Column {
                Text(channel.createDate, fontSize = 12.sp)
                if (channel.unreadCount > 0) Text("${channel.unreadCount}", fontSize = 12.sp)
            }
        }
    }

    /**
     * Material's divider in the given colour (packed); the default mask's bits 1, 2, 4 and 8 leave the
     * modifier, colour (the surface's content at 12 %), thickness (1 dp) and start indent (none) to Material's defaults.
     */
    @JvmStatic
    fun e(modifier: Modifier?, color: Long, thickness: Float, startIndent: Float, composer: Composer, changed: Int, default: Int) =
        ComposeRuntime.compose(composer) {
            Divider(
                modifier ?: Modifier,
                if (default and 2 == 0) Color(color.toULong()) else MaterialTheme.colors.onSurface.copy(alpha = 0.12f),
                if (default and 4 == 0) Dp(thickness) else 1.dp, if (default and 8 == 0) Dp(startIndent) else 0.dp
            )
        }
}
