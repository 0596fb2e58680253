/*
 * Declares one suspend call that fetches the user's profile as a raw Response.
 */
package com.rendania.rendania.data

import com.rendania.rendania.data.dto.NaverProfileResponse

import retrofit2.Response as J_2

interface LoginDataSource {
    suspend fun getNaverProfile(): J_2<NaverProfileResponse>
}
