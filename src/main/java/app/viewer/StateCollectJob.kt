package app.viewer

import com.rendania.rendania.ui.viewer.PhotoDetailFragment

/**
 * Feeds each viewModel.saveResult value to a type 2 ViewerEventCollector, which reports it as a
 * message.
 */
suspend fun PhotoDetailFragment.collectStates() {
    viewModel.saveResult.collect(ViewerEventCollector(this, 2))
}
