package com.rendania.rendania.data

import com.rendania.rendania.data.dto.NaverProfileResponse

import mf.J_2

/**
 * Abstracts where the Naver profile comes from.
 */
interface LoginDataSource {
    suspend fun getNaverProfile(): J_2<NaverProfileResponse>
}
