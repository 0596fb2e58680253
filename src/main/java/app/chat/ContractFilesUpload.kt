package app.chat

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.rendania.rendania.model.ContractFile
import com.rendania.rendania.ui.chat.ChatViewModel
import com.rendania.rendania.utils.UriFileCopier
import kotlinx.coroutines.CoroutineScope

/**
 * Uploads the photos or files the user picked: each is copied into the app's cache (UriFileCopier,
 * which refuses one over the 10 MB the server allows), then the copies go to the chat backend and
 * become file messages (uploadContractFiles). A refused or unreadable pick stops the upload with its
 * message shown.
 */
class ContractFilesUpload(val viewModel: ChatViewModel, val uris: List<*>, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = viewModel.userRepository.dependency as Context
        val files = ArrayList<ContractFile>()
        var error: String? = null
        for (uri in uris) {
            UriFileCopier(context, uri as Uri, { error = it }, { files.add(it) }).copy()
            if (error != null) break
        }
        if (error != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            viewModel._uiState.value = viewModel._uiState.value.copy(isUploading = false)
            return
        }
        viewModel.uploadContractFiles(files)
    }
}
