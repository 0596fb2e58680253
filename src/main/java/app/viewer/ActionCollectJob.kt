/*
 * Feeds each viewModel.viewerState value to a ViewerEventCollector of type 1.
 */
package app.viewer

import com.rendania.rendania.ui.viewer.PhotoDetailFragment

suspend fun PhotoDetailFragment.collectActions() {
    viewModel.viewerState.collect(ViewerEventCollector(this, 1))
}
