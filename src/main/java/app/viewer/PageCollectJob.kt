/*
 * Feeds each viewModel.currentIndex value to a type 0 ViewerEventCollector, which sets the pager's
 * page.
 */
package app.viewer

import com.rendania.rendania.ui.viewer.PhotoDetailFragment

suspend fun PhotoDetailFragment.collectPages() {
    viewModel.currentIndex.collect(ViewerEventCollector(this, 0))
}
