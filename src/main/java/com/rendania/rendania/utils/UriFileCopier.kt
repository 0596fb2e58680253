/*
 * Copies the content behind a Uri into a file in the cache directory and wraps it as a
 * ContractFile. It then reports through one of two callbacks: onSuccess with the file, or onError
 * with a user-facing message when the size limit is exceeded or any step throws.
 */
package com.rendania.rendania.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import app.core.AppConstants.cachedString
import chat.ui.ChatComposables.createContent
import chat.ui.ChatComposables.exceedsTotalSizeLimit
import chat.ui.ChatComposables.toContractFile
import com.rendania.rendania.model.ContractFile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class UriFileCopier(
    private val context: Context,
    private val uri: Uri,
    private val onError: (String) -> Unit,
    private val onSuccess: (ContractFile) -> Unit,
) {

    fun copy() {
        try {
            // A null cursor skips everything, so neither callback runs.
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                cursor.moveToFirst()
                val fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                // SIZE is parsed as an Int, and the file is streamed to the cache copy.
                val fileSize = cursor.getString(cursor.getColumnIndex(OpenableColumns.SIZE)).toInt()

                val cacheDir = try {
                    cachedString ?: ""
                } catch (e: Exception) {
                    ""
                }
                // Only the last path segment of the display name is kept, so "a/b.pdf" is written
                // as "b.pdf".
                val copiedFile = File(cacheDir, File(fileName).name)
                context.contentResolver.openFileDescriptor(uri, "r").use { parcelFileDescriptor ->
                    if (parcelFileDescriptor != null) {
                        FileInputStream(parcelFileDescriptor.fileDescriptor).use { input ->
                            FileOutputStream(copiedFile).use {
                                input.copyTo(it)
                                it.flush()
                            }
                        }
                    }
                }

                val dtoFiles = toContractFile(createContent(copiedFile, "01"))
                if (exceedsTotalSizeLimit(listOf(dtoFiles))) {
                    onError("첨부파일의 크기가 서버에서 허용하는 크기(10MB)보다 큽니다.")
                } else onSuccess(dtoFiles)
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown by onSuccess or onError, which then lead to
            // onError.
            onError("파일 처리 과정에 오류가 발생 했습니다.")
        }
    }
}
