/*
 * Saves an access token into the view model's preferences, then collects the observe use case's
 * output into the given collector through a ChannelCollectAction.
 */
package app.web

import app.layout.ChannelCollectAction
import com.rendania.rendania.ui.MainWebViewViewModel

class ObserveDeviceIdCoroutine(private val viewModel: MainWebViewViewModel, private val collector: MessageFormStyle) {
    suspend fun run() {
        val accessToken = com.bumptech.glide.c_2.r()
        viewModel.preferences.naverAccessToken = accessToken
        viewModel.observeUseCase.execute(Unit).collect(ChannelCollectAction(1, collector))
    }
}
