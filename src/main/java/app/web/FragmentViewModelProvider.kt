/*
 * Supplies, by caseId, the pieces used to look up view models scoped to the host activity: its
 * view-model store, default creation extras or default factory. caseId 3 returns the fragment
 * itself.
 */
package app.web

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentViewModelProvider(
    @JvmField val fragment: Fragment,
    @JvmField val caseId: Int,
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        // 0, 4 and 7 return the store; 1, 5 and 8 return the extras; 2, 6 and any other value,
        // negatives included, return the factory.
        return when (caseId) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory

            3 -> fragment

            4 -> fragment.requireActivity().viewModelStore
            5 -> fragment.requireActivity().defaultViewModelCreationExtras
            6 -> fragment.requireActivity().defaultViewModelProviderFactory

            7 -> fragment.requireActivity().viewModelStore
            8 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
