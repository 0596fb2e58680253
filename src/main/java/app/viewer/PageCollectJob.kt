package app.viewer

import com.rendania.rendania.ui.viewer.PhotoDetailFragment

suspend fun PhotoDetailFragment.collectPages() {
    // Type 0 makes each emitted position move the ViewPager.
    viewModel.currentPosition.collect(ViewerEventCollector(this, 0))
}
