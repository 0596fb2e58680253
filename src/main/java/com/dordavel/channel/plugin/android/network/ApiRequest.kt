package com.dordavel.channel.plugin.android.network

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.bind.SubscriptionBinder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * A request that runs when called: the result, an error (as RetrofitException) and the end are
 * handed to the given actions on the main thread. The returned Binder stops it.
 */
class ApiRequest<T>(private val observable: Observable<T>) {
    private var errorAction: ((RetrofitException) -> Unit)? = null
    private var completeAction: (() -> Unit)? = null

    fun onError(action: (RetrofitException) -> Unit): ApiRequest<T> = apply { errorAction = action }

    fun onComplete(action: () -> Unit): ApiRequest<T> = apply { completeAction = action }

    fun call(): Binder = call { }

    fun callWithoutResult(action: () -> Unit): Binder = call { action() }

    fun call(action: (T) -> Unit): Binder = SubscriptionBinder(
        observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { action(it) },
                {
                    errorAction?.invoke(RetrofitException.of(it))
                    completeAction?.invoke()
                },
                { completeAction?.invoke() }
            )
    )
}
