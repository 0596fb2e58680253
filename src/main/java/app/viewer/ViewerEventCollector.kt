/*
 * Applies values from the photo viewer's flows to a PhotoDetailFragment. Each instance serves one
 * flow, and emit casts every value to the type that flow carries, then moves the pager, navigates
 * or shows a message.
 */
package app.viewer

import com.rendania.rendania.R
import com.rendania.rendania.ui.viewer.PhotoDetailFragment
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.flow.FlowCollector
import result.SaveError
import result.SaveResult
import result.SaveSuccess
import util.MessageUtils

/**
 * Handles one of the viewer's flows, picked by [type]:
 * 0 the current page, 1 the viewer state, anything else the save result.
 */
class ViewerEventCollector(
    val fragment: PhotoDetailFragment,
    val type: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                // Any Number is accepted and truncated to Int, e.g. 2.7 becomes page 2. A value
                // that is not a Number throws ClassCastException.
                val position = (value as Number).toInt()
                fragment.binding.viewPager.currentItem = position
            }
            1 -> {
                val state = value as ViewerState
                // Only NavigateState acts, by navigating to a fixed destination id with no
                // arguments. IdleState and every other state are ignored.
                when (state) {
                    is NavigateState -> NavHostFragment.findNavController(fragment).navigate(2131361882, null)
                    is IdleState -> Unit
                    else -> Unit
                }
            }
            else -> {
                val result = value as SaveResult
                // SaveError shows its own message, SaveSuccess shows the save_success_image
                // string, and any other SaveResult shows nothing. requireActivity throws
                // IllegalStateException if the fragment is not attached.
                if (result is SaveError) {
                    MessageUtils.show(fragment.requireActivity(), result.message)
                } else if (result is SaveSuccess) {
                    MessageUtils.show(
                        fragment.requireActivity(),
                        fragment.getString(R.string.save_success_image)
                    )
                }
            }
        }
    }
}
