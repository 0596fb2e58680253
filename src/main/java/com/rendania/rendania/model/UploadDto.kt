/*
 * Wraps an upload response, reading the JSON fileList array into uploads.
 */
package com.rendania.rendania.model

import com.google.gson.annotations.SerializedName as b_2

data class UploadDto(
    @b_2("fileList")
    val uploads: List<Upload>
)
