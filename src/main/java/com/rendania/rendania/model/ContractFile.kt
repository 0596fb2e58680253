/*
 * Describes one contract file by number, name, type and URLs, with an optional local Uri or File.
 */
package com.rendania.rendania.model

import android.net.Uri
import java.io.File
import java.io.Serializable

data class ContractFile(
    val fileNo: Int = -1,
    val fileName: String,
    val fileType: String,
    val downloadUrl: String,
    val thumbnailUrl: String,
    val uri : Uri? = null,
    val file : File? = null
) : Serializable
