/*
 * Runs the viewer's three flow collectors in parallel while the receiver fragment's view lifecycle
 * is at least state.
 */
package app.viewer

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.rendania.rendania.ui.viewer.PhotoDetailFragment
import kotlinx.coroutines.launch

suspend fun Fragment.collectViewLifecycle(
    state: Lifecycle.State,
    viewer: PhotoDetailFragment
) {
    // repeatOnLifecycle cancels all three when the view drops below state and launches them again
    // when it comes back. It suspends until the lifecycle is destroyed.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        launch { viewer.collectPages() }
        launch { viewer.collectActions() }
        launch { viewer.collectStates() }
    }
}
