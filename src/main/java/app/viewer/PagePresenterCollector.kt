package app.viewer

import com.rendania.rendania.ui.viewer.ViewerViewModel

import kotlinx.coroutines.CoroutineScope

class PagePresenterCollector(@JvmField val model: ViewerViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws when the current index is outside the photo list. A failed load emits nothing.
        val item = (model.photos.value as List<*>)[(model.currentIndex.value as Number).toInt()]
        model.repository.load(item).onSuccess { page ->
            model.pages.emit(page as PhotoPage)
        }
    }
}
