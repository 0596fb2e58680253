/*
 * Supplies the profile by delegating directly to NaverApi; the return type is inferred from that
 * call.
 */
package com.rendania.rendania.data

import network.NaverApi

class RemoteLoginDataSource(private val naverApi: NaverApi) : LoginDataSource {
    override suspend fun getNaverProfile() = naverApi.getNaverProfile()
}
