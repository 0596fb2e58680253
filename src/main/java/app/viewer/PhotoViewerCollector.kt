/*
 * Collects the viewer view model's view state only while the activity is at least STARTED, passing
 * each state to a kind-7 FlowCallbacks bound to the panel; flowWithLifecycle stops collection
 * below STARTED and restarts it on return.
 */
package app.viewer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

import callbacks.FlowCallbacks

import com.rendania.rendania.ui.viewer.PhotoViewerActivity

import kotlinx.coroutines.CoroutineScope

import panels.ViewerPanel

class PhotoViewerCollector(
    @JvmField val activity: PhotoViewerActivity,
    @JvmField val viewModelFlow: ViewerPanel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val value = activity.viewModel
        val lifecycle = activity.lifecycle
        value.viewState
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .collect(FlowCallbacks(7, viewModelFlow))
    }
}
