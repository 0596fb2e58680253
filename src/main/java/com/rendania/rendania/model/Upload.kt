/*
 * Describes one uploaded file, reading the JSON key downloadUrl into fileUrl.
 */
package com.rendania.rendania.model

import com.google.gson.annotations.SerializedName as b_2

data class Upload(
    val fileType: String,
    val fileName: String,
    @b_2("downloadUrl")
    val fileUrl: String,
    val resolution: Resolution
)
