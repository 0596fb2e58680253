package com.rendania.rendania.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by name; writer, category1 and category2 map to renamed properties. Absent
 * keys may leave nulls despite Kotlin defaults, so the nullable fields also default to empty.
 * counselTimeFrom/To bound the first counsel slot, secondCounselTimeFrom/To the second; zero is
 * the default.
 */
data class EstimateInfo (
    @SerializedName("estimateNo")
    val estimateNo: Int = 0,            //	견적 상세 고유번호
    @SerializedName("writer")
    val userName:String? = "",                 // 사용자이름
    @SerializedName("category1")
    val partCode:String? = "",               //	견적 구분
    @SerializedName("category2")
    val categoryCode:String? = "",               //	건물 구분
    val space: String = "",             //	면적
    val address: String = "",           //	주소
    val addressDetail: String = "",     //  상세주소
    val region1: String = "",           //  시/도
    val region2: String = "",           //  구/군
    val budget: String = "",            //	예산
    val priceRange:String? =null,   //  금액(원)
    val schdStartDate: Long = 0,        //	일정시작일자
    val counselStatusCode: Int = 0,        //	상담 상태 코드
    val counselTimeFrom: Int = 0,             //	최소 시간
    val counselTimeTo: Int = 0,               //	최대 시간
    val secondCounselTimeFrom: Int = 0,             //	2차최소 시간
    val secondCounselTimeTo: Int = 0,               //	2차최대 시간
    val phoneNo: String = "",           //	전화번호
)
