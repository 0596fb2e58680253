package app.album.ui

import com.rendania.rendania.ui.album.AlbumActivity
import com.rendania.rendania.utils.toJson
import com.rendania.rendania.model.Content

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Kind 1 hands the given contents back to the caller as the activity result;
// any other kind removes empty resized files in the background and closes the album.
class AlbumResultLambda(
    val activity: AlbumActivity,
    val items: List<Content>,
    val kind: Int,
) : () -> Unit {
    /**
     * Kind 0 and any kind other than 1 behave the same: the background cleanup starts before
     * finish(), so it runs in the view model's scope rather than being tied to the closing screen.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                activity.viewModel.viewModelScope.launch(Dispatchers.IO) {
                    deleteResized(items)
                }
                activity.finish()
            }
            1 -> {
                var i = Intent()
                // The caller reads the selection back under the "contents" key, as the string
                // built by toJson.
                i.putExtra("contents", items.toJson())
                activity.setResult(Activity.RESULT_OK, i)
                activity.finish()
            }
            else -> {
                activity.viewModel.viewModelScope.launch(Dispatchers.IO) {
                    deleteResized(items)
                }
                activity.finish()
            }
        }
    }
}
