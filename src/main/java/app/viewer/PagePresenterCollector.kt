/*
 * Reads the photo at the view model's current index, hands it to the repository, and emits the
 * returned value as a SaveResult only when the call succeeds.
 */
package app.viewer

import com.rendania.rendania.ui.viewer.ViewerViewModel

import kotlinx.coroutines.CoroutineScope
import result.SaveResult

class PagePresenterCollector(@JvmField val model: ViewerViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item = (model.photos.value as List<*>)[(model.currentIndex.value as Number).toInt()]
        model.repository.invoke(item).onSuccess { page ->
            model.saveResult.emit(page as SaveResult)
        }
    }
}
