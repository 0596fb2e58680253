/*
 * Forwards profile requests unchanged to the injected LoginDataSource. Unlike ChatRepositoryImpl,
 * it implements no repository interface.
 */
package com.rendania.rendania.data

import com.rendania.rendania.data.dto.NaverProfileResponse

import retrofit2.Response as J_2

class LoginRepositoryImpl(private val loginDataSource: LoginDataSource) {

    suspend fun getNaverProfile(): J_2<NaverProfileResponse> {
        return loginDataSource.getNaverProfile()
    }
}
