package app.album.ui

import app.layout.ChannelCollectAction

import chat.ImageFlowFactory

import com.rendania.rendania.ui.album.AlbumViewModel

import android.content.Context

// Feeds every value of the repository's flow to the view model's collector.
suspend fun loadAlbum(
    repo: ImageFlowFactory,
    context: Context,
    viewModel: AlbumViewModel,
) {
    // Suspends until the flow completes, so the caller's coroutine stays busy for as long as the
    // flow emits.
    repo.create(context).collect(ChannelCollectAction(2, viewModel))
}
