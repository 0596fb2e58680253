package io.channel.plugin.android.extension

import com.dordavel.channel.plugin.android.network.ApiRequest
import com.dordavel.channel.plugin.android.network.RetrofitException
import rx.Observable

/**
 * Makes a request of an observable, with what to do on error.
 */
fun <T> Observable<T>.onError(action: (RetrofitException) -> Unit): ApiRequest<T> = ApiRequest(this).onError(action)
