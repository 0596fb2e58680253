/*
 * Gives presenters a binder collection and a coroutine scope. release ends both, unbinding every
 * binder before cancelling the scope.
 */
package io.channel.plugin.android.base.presenter

import com.dordavel.channel.plugin.android.bind.BinderCollection
import com.dordavel.channel.plugin.android.bind.BinderController
import io.channel.plugin.android.base.contract.BasePresenterContract
import kotlinx.coroutines.cancel

/**
 * A presenter holds its bindings and coroutines until it is released.
 */
internal abstract class BasePresenter : BinderController, BasePresenterContract {
    override val binderCollection = BinderCollection()

    val presenterScope = PresenterScope()

    fun unbindAll() {
        binderCollection.unbindAll()
    }

    override fun release() {
        unbindAll()
        // Cancels the scope's job, so release is one-way and the presenter should not be used
        // afterwards.
        presenterScope.cancel()
    }
}
