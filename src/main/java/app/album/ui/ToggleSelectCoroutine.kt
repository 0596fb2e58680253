/*
 * Applies a select or deselect to one content item. It gives the item a fresh resize path, then
 * updates the view model's ordered selection and rewrites uiState so that each entry's 1-based
 * selection index stays in step.
 */
package app.album.ui

import app.core.AppConstants

import chat.ui.ChatComposables

import com.rendania.rendania.model.Content
import com.rendania.rendania.ui.album.AlbumViewModel

suspend fun toggleSelect(
    item: Content,
    viewModel: AlbumViewModel,
) {
    val imagePath =
        try {
            AppConstants.imagePath ?: ""
        } catch (e: Exception) {
            ""
        }
    val resize = ChatComposables.createImageFile(imagePath)
    val renew = item.copy(resizePath = resize?.path ?: "")

    if (renew.isSelect) {
        viewModel.items.add(renew)
        // The index is the 1-based position in the selection, found by indexOf on the copy just
        // added.
        renew.index = viewModel.items.indexOf(renew) + 1
        val newList =
            (viewModel.uiState.value as Collection<Content>)
                .toMutableList()
                .map { if (it.path == renew.path) renew else it }
        viewModel.uiState.value = newList.toList()
    } else {
        val drop = renew.index
        viewModel.items.removeAt(drop - 1)
        // refresh index
        val newList =
            (viewModel.uiState.value as Collection<Content>).toMutableList().map {
                // Entries behind the removed position move down one; for example, indexes 1, 2 and
                // 3 with 2 dropped become 1, -1 and 2.
                if (renew.path == it.path) {
                    renew.index = -1
                    renew.isSelect = false
                    renew
                } else if (it.index > 0 && drop == 1) {
                    it.copy().apply { index = it.index - 1 }
                } else if (it.index > 0 && drop < it.index) {
                    it.copy().apply { index = it.index - 1 }
                } else {
                    it
                }
            }
        viewModel.uiState.value = newList
    }
}
