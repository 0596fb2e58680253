/*
 * Handles a pending chat link, then the phone permission request. When saved state holds
 * channel_url, it reads a stored id, starts a setup coroutine with it and publishes the URL. The
 * permission request runs in every case afterwards, and the view model is told once check()
 * returns.
 */
package app.web

import android.Manifest
import android.os.Build
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import permission.PermissionRequest
import com.rendania.rendania.R
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.ui.MainWebViewViewModel
import io.channel.com.bumptech.glide.d_2
import kotlinx.coroutines.launch

class ChannelUrlPermissionCoroutine(
    private val savedStateHandle: SavedStateHandle,
    private val viewModel      : MainWebViewViewModel
) {
    suspend fun run() {

        savedStateHandle.get<String>("channel_url")?.also { channelUrl ->
            val userId = try {
                d_2.d(RendaNiaDBAPIHelper.get("sendbird_id", ""))
            } catch (e: Exception) {
                ""
            }

            // The setup coroutine is launched, not awaited, so the URL event below goes out
            // without waiting for the setup to finish.
            viewModel.viewModelScope.launch {
                SendbirdSetupCoroutine(viewModel, userId).run()
            }

            viewModel.channelUrlEvent.i(channelUrl)
        }

        val request = PermissionRequest()
        val context = request.context
        request.title = context.getText(R.string.permission_phone_title)
        request.message = context.getText(R.string.permission_phone_msg)
        // API 30 (R) and later ask for READ_PHONE_NUMBERS; older versions ask for
        // READ_PHONE_STATE.
        request.permissions = arrayOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Manifest.permission.READ_PHONE_NUMBERS
            else Manifest.permission.READ_PHONE_STATE
        )
        request.check()
        viewModel.afterPermissionRequest()
    }
}
