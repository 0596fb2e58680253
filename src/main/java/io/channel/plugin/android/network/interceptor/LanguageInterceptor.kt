package io.channel.plugin.android.network.interceptor

import Qb.c_2
import io.channel.plugin.android.store.SettingsStore
import tc.B_2
import tc.n_2
import tc.p_2
import tc.q
import xc.f_2

class LanguageInterceptor: q {
    override fun intercept(chain: p_2): B_2 {
        // Only fills in a language header when the caller did not already set one, so an explicit
        // header always wins.
        val originRequest = (chain as f_2).e

        val newRequest = originRequest.b()
        if((originRequest.e as n_2).c("Accept-Language") == null) {
            // Reads the stored setting on every request, so a language change applies to the next
            // call.
            val language = SettingsStore.get().language.get().toString()
            (newRequest.h as c_2).d("Accept-Language", language)
        }
        return (chain as f_2).a(newRequest.y())
    }
}
