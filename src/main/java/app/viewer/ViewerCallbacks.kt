package app.viewer

import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment

import com.rendania.rendania.ui.viewer.PhotoListFragment

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.launch

// The kinds of the merged callbacks whose classes build (0, the photo list's tap, and the default); the whole class is in
// app/viewer/pending/ViewerCallbacks.kt until the classes its other kinds name build.
/**
 * One function object serving many unrelated callbacks; kind selects the branch in invoke and
 * fixes what target and the argument must be. A wrong cast throws ClassCastException when invoked,
 * not when built.
 */
class ViewerCallbacks(@JvmField val kind: Int, @JvmField val target: Any?) :
    kotlin.jvm.internal.Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> {
                // The argument must be a Number; it is truncated to Int and stored as the current
                // index before the show event is launched, so the event sees the new index.
                val index = (p as Number).toInt()
                val f = target as PhotoListFragment
                val vm = f.viewModel
                vm.setCurrentIndex(index)
                vm.viewModelScope.launch(block = SendViewerEvent(vm, ShowPhotoEvent))
                NavHostFragment.findNavController(f).navigate(2131361883, null)
                Unit
            }
            else -> {
                // Returns the value before the increment.
                val id = target as androidx.recyclerview.widget.E_2
                (id.g as AtomicInteger).getAndIncrement()
            }
        }
    }
}
