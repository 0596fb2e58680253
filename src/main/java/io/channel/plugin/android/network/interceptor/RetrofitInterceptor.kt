package io.channel.plugin.android.network.interceptor

import Qb.c_2
import io.channel.plugin.android.store.GlobalStore
import tc.B_2
import tc.p_2
import tc.q
import xc.f_2

class RetrofitInterceptor: q {
    override fun intercept(chain: p_2): B_2 {
        val originRequest = (chain as f_2).e

        val newRequest = originRequest.b()
        // Adds the session header only when a JWT is stored; without one the request goes out
        // unauthenticated.
        GlobalStore.get().jwt.get()?.let { session ->
            (newRequest.h as c_2).d("x-session", session)
        }
        return (chain as f_2).a(newRequest.y())
    }
}
