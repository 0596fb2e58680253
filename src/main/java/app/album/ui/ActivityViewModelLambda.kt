/*
 * Returns a view-model source of the wrapped activity, picked by the integer kind on each call.
 */
package app.album.ui

import androidx.activity.ComponentActivity

// Supplies the factory, store or creation extras of an activity, chosen by kind.
class ActivityViewModelLambda(
    val activity: ComponentActivity,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any  {
        // Kinds 0, 3, 6 and 8 give the factory, and 1, 4, 7 and 9 give the store; 2, 5 and every
        // other value fall through to the creation extras.
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            2 -> activity.defaultViewModelCreationExtras
            3 -> activity.defaultViewModelProviderFactory
            4 -> activity.viewModelStore
            5 -> activity.defaultViewModelCreationExtras
            6 -> activity.defaultViewModelProviderFactory
            7 -> activity.viewModelStore
            8 -> activity.defaultViewModelProviderFactory
            9 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
