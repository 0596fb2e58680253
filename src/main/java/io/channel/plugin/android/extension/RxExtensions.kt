package io.channel.plugin.android.extension

import com.dordavel.channel.plugin.android.network.ApiRequest
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.bind.BinderController
import com.dordavel.channel.plugin.android.bind.SubscriptionBinder
import rx.Observable
import rx.Subscription

/**
 * Makes a request of an observable, with what to do on error.
 */
fun <T> Observable<T>.onError(action: (RetrofitException) -> Unit): ApiRequest<T> = ApiRequest(this).onError(action)

/**
 * Hands a subscription to a controller, which ends it with its other binders.
 */
fun Subscription.bind(controller: BinderController) = SubscriptionBinder(this).bind(controller)
