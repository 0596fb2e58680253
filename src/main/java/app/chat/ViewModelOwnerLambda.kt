/*
 * Function objects that give ViewModel lookup the store and creation extras of a lazily produced
 * ViewModelStoreOwner; the owner is read from the Lazy only when they are invoked.
 */
package app.chat

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelOwnerLambda(private val ownerProducer: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
            override fun invoke(): ViewModelStore = ownerProducer.value.viewModelStore
        }

class ViewModelExtrasLambda(private val ownerProducer: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
            /**
             * Owners without a default factory yield CreationExtras.Empty instead of failing.
             */
            override fun invoke(): CreationExtras =
                (ownerProducer.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
        }
