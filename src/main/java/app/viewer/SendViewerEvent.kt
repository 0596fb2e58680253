package app.viewer

import com.rendania.rendania.ui.viewer.ViewerViewModel
import kotlinx.coroutines.CoroutineScope

/** Hands the view model's viewer state the given event. */
class SendViewerEvent(val model: ViewerViewModel, val event: ViewerState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.viewerState.emit(event)
    }
}
